package com.baidu.newbridge.utils.coder;

/**
 * DES of locally stored secrets (saved passwords, the server switch); the same coder and key as
 * the IM library's, so either side reads what the other stored.
 */
public class DESCoder extends com.baidu.blink.utils.coder.DESCoder {
}
