package com.baidu.webkit.sdk;

import android.content.Context;

/**
 * A loaded web view engine, the kernel's or the system's, as the SDK drives it after loading.
 */
public interface WebViewFactoryProvider {

    /** Sets up the cookie store that the engine's web views share. */
    void createCookieSyncManager(Context context);

    /** The set-up every process makes once the engine is loaded. */
    void commonInitialize();

    /** Told that the AB test switches are ready. */
    void onABTestReady();

    /** The set-up of the main process that may wait until after start-up. */
    void lazyInitialize();
}
