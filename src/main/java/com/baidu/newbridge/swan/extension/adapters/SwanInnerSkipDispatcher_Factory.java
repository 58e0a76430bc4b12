/*
 * Keeps one SwanInnerSkipDispatcher, created on the first call to the synchronized getter and
 * reused afterwards.
 */
package com.baidu.newbridge.swan.extension.adapters;

public class SwanInnerSkipDispatcher_Factory {
    private static volatile SwanInnerSkipDispatcher instance = null;

    private SwanInnerSkipDispatcher_Factory() {
    }

    public static synchronized SwanInnerSkipDispatcher getSwanInnerSkipDispatcher() {
        if (SwanInnerSkipDispatcher_Factory.instance == null) {
            SwanInnerSkipDispatcher_Factory.instance = new SwanInnerSkipDispatcher();
        }
        return instance;
    }
}
