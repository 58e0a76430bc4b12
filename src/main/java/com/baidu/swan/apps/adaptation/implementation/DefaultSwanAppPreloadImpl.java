/*
 * Holds one preload switch, false until setPreloadEnabled is called. The field is neither volatile
 * nor locked, so writes from other threads need their own ordering.
 */
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPreload;

public class DefaultSwanAppPreloadImpl implements ISwanAppPreload {
    public DefaultSwanAppPreloadImpl() {
    }

    private boolean preloadEnabled;

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }
}
