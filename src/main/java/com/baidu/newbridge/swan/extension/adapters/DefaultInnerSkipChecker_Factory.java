/*
 * Holds one lazily created DefaultInnerSkipChecker. The synchronized getter builds it on the first
 * call and returns that same instance on every later call.
 */
package com.baidu.newbridge.swan.extension.adapters;

public class DefaultInnerSkipChecker_Factory {
    private static volatile DefaultInnerSkipChecker instance = null;

    private DefaultInnerSkipChecker_Factory() {
    }

    public static synchronized DefaultInnerSkipChecker getDefaultInnerSkipChecker() {
        if (DefaultInnerSkipChecker_Factory.instance == null) {
            DefaultInnerSkipChecker_Factory.instance = new DefaultInnerSkipChecker();
        }
        return instance;
    }
}
