/*
 * Checked exception carrying only a message; callers must catch it or declare it.
 */
package com.baidu.ultranet.dynamic.dex;

/**
 * An installed dex or its optimized file does not match its recorded checksum.
 */
public class DexVerifyException extends Exception {
    public DexVerifyException(String message) {
        super(message);
    }
}
