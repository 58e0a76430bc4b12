/*
 * Load callback; success must be handled, while failure handling defaults to doing nothing.
 */
package com.baidu.crm.splash.utils;

public abstract class OnSplashResLoadListener {

    public abstract void onLoadSuccess(Object result);

    public void onLoadFail() {
    }
}
