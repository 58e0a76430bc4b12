/*
 * Holds one lazily created CommonNodeGuideImpl; getInstance is synchronized, so concurrent first
 * calls still construct only one object.
 */
package com.baidu.swan.apps.ioc.impl;

public class CommonNodeGuideImpl_Factory {

    private static volatile CommonNodeGuideImpl sInstance;

    private CommonNodeGuideImpl_Factory() {
    }

    public static synchronized CommonNodeGuideImpl getInstance() {
        if (sInstance == null) {
            sInstance = new CommonNodeGuideImpl();
        }
        return sInstance;
    }

}
