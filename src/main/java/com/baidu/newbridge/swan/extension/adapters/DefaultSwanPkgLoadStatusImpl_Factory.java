/*
 * Keeps a single DefaultSwanPkgLoadStatusImpl. It is created on the first call to the synchronized
 * getter, and every later call returns that same object.
 */
package com.baidu.newbridge.swan.extension.adapters;

public class DefaultSwanPkgLoadStatusImpl_Factory {
    private static volatile DefaultSwanPkgLoadStatusImpl instance = null;

    private DefaultSwanPkgLoadStatusImpl_Factory() {
    }

    public static synchronized DefaultSwanPkgLoadStatusImpl getDefaultSwanPkgLoadStatusImpl() {
        if (DefaultSwanPkgLoadStatusImpl_Factory.instance == null) {
            DefaultSwanPkgLoadStatusImpl_Factory.instance = new DefaultSwanPkgLoadStatusImpl();
        }
        return instance;
    }
}
