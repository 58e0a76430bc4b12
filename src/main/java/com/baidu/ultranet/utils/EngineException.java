/*
 * Extends IOException so it flows through network code's throws clauses, while its type marks the
 * failure as the engine's.
 */
package com.baidu.ultranet.utils;

import java.io.IOException;

/**
 * The network engine itself failed, not the request: another engine may carry it.
 */
public class EngineException extends IOException {
    public EngineException(String message) {
        super(message);
    }
}
