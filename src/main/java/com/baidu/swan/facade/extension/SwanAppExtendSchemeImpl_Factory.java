/*
 * The getter is synchronized on the class, so concurrent first calls still create exactly one
 * instance and every later call returns that same object.
 */
package com.baidu.swan.facade.extension;

import com.baidu.swan.apps.ioc.interfaces.ISwanAppExtension;

/**
 * Holds the single shared SwanAppExtendSchemeImpl, created lazily on first request.
 */
public class SwanAppExtendSchemeImpl_Factory {

    private static volatile SwanAppExtendSchemeImpl instance;

    private SwanAppExtendSchemeImpl_Factory() {
    }

    public static synchronized ISwanAppExtension getSwanAppExtendSchemeImpl() {
        if (instance == null) {
            instance = new SwanAppExtendSchemeImpl();
        }
        return instance;
    }
}
