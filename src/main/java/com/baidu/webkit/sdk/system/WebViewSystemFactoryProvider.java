/*
 * Adapts the system web view to the SDK's provider interface as one shared instance. Its only real
 * work is creating the platform cookie sync manager; the other set-up steps do nothing.
 */
package com.baidu.webkit.sdk.system;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.baidu.webkit.internal.INoProGuard;
import com.baidu.webkit.sdk.WebViewFactoryProvider;

/**
 * The system web view as the SDK's engine. The loader finds it by name when the kernel isn't
 * used.
 */
public final class WebViewSystemFactoryProvider implements WebViewFactoryProvider, INoProGuard {

    private static final WebViewSystemFactoryProvider INSTANCE = new WebViewSystemFactoryProvider();

    private WebViewSystemFactoryProvider() {
    }

    public static WebViewSystemFactoryProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void createCookieSyncManager(Context context) {
        // The platform's CookieSyncManager.getInstance throws IllegalStateException until
        // createInstance has run, so this must come first.
        CookieSyncManager.createInstance(context);
    }

    /** The system web view sets itself up; it needs no common step. */
    @Override
    public void commonInitialize() {
    }

    /** The system web view has no AB test switches. */
    @Override
    public void onABTestReady() {
    }

    /** The system web view has no deferred set-up. */
    @Override
    public void lazyInitialize() {
    }
}
