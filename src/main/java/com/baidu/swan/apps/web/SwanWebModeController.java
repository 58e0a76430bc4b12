/*
 * Lazily created shared instance holding a started flag, whose current webview id is always null.
 */
package com.baidu.swan.apps.web;

public class SwanWebModeController {
    /**
     * The constructor is public, so getInstance gives the shared copy while other instances can
     * still be created.
     */
    public SwanWebModeController() {
    }

    private boolean started;
    private static volatile SwanWebModeController sInstance;

    public static SwanWebModeController getInstance() {
        if (sInstance == null) {
            synchronized (SwanWebModeController.class) {
                if (sInstance == null) {
                    sInstance = new SwanWebModeController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Always null, so callers have to handle a missing id.
     */
    public String getCurrentWebViewId() {
        return null;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
