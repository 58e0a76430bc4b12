/*
 * An IOException subclass whose type alone tells callers the engine was not ready; it carries only
 * a message.
 */
package com.baidu.ultranet.utils;

import java.io.IOException;

/**
 * The network engine is still starting and can't take the request yet.
 */
public class EngineInitializingException extends IOException {
    public EngineInitializingException(String message) {
        super(message);
    }
}
