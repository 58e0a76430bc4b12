package com.baidu.newbridge.utils.coder;

/**
 * AES with a key derived from a seed, to and from hex text; the same coder as the IM library's.
 */
public class AES extends com.baidu.blink.utils.coder.AES {
}
