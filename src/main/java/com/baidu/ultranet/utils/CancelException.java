/*
 * As an IOException it passes through I/O throws clauses, and callers tell cancellation apart by
 * its type.
 */
package com.baidu.ultranet.utils;

import java.io.IOException;

/**
 * The call was cancelled before it finished.
 */
public class CancelException extends IOException {
    public CancelException(String message) {
        super(message);
    }
}
