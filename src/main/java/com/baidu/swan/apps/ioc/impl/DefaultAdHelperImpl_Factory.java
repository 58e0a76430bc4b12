/*
 * Keeps one lazily built DefaultAdHelperImpl; the synchronized getInstance makes concurrent first
 * calls create only one instance.
 */
package com.baidu.swan.apps.ioc.impl;

public class DefaultAdHelperImpl_Factory {

    private static volatile DefaultAdHelperImpl INSTANCE;

    private DefaultAdHelperImpl_Factory() {
    }

    public static synchronized DefaultAdHelperImpl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DefaultAdHelperImpl();
        }
        return INSTANCE;
    }

}
