/*
 * IOException subclass with only a message, so code that catches IOException also catches it; it
 * adds no state.
 */
package com.baidu.ultranet.engine.cronet;

import java.io.IOException;

/**
 * The request failed for a reason of its own, not the engine's: another engine would fail too.
 */
public class NonEngineException extends IOException {
    public NonEngineException(String message) {
        super(message);
    }
}
