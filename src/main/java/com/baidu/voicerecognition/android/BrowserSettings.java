/*
 * A process-wide singleton holding the user agent and package name. init must run before getFrm,
 * which otherwise returns an empty string.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;

/**
 * The browser context sent with an NLU request: the user agent the host app sets, and the app's
 * package as the source. Cookies, page URL and search parameters are not kept here and go out empty.
 */
final class BrowserSettings {
    private static final BrowserSettings INSTANCE = new BrowserSettings();
    private String userAgent = "";
    private String packageName = "";

    static BrowserSettings getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        packageName = context.getPackageName();
    }

    synchronized void setUa(String ua) {
        // A null agent is stored as empty, so getBua never returns null.
        userAgent = ua == null ? "" : ua;
    }

    synchronized String getBua() {
        return userAgent;
    }

    String getCok() {
        return "";
    }

    /** The page URL; defaultValue when there is none. */
    String getPu(String defaultValue) {
        // No URL is kept, so this always returns defaultValue, with null turned into an empty
        // string.
        return defaultValue == null ? "" : defaultValue;
    }

    String getFrm() {
        return packageName;
    }

    String getRsv(String defaultValue) {
        return defaultValue == null ? "" : defaultValue;
    }
}
