package com.baidu.newbridge.utils.coder;

/**
 * Base64 text of bytes; the same coder as the IM library's.
 */
public class Base64 extends com.baidu.blink.utils.coder.Base64 {
}
