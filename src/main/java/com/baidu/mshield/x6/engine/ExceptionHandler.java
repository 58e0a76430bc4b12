/*
 * Sends every caught throwable to Logger.error, which logs at error level whether or not debug
 * output is on.
 */
package com.baidu.mshield.x6.engine;

import com.baidu.mshield.x6.e.Logger;

/**
 * Where the engine's caught failures go: they are logged and never passed on to the host app.
 */
public class ExceptionHandler {
    public static void handle(Throwable t) {
        Logger.error(t);
    }
}
