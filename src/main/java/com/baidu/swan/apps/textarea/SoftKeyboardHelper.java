/*
 * Keeps one keyboard helper per process, created lazily with double-checked locking.
 * registerListener ties a view and a String to a listener, and the static release needs no
 * instance.
 */
package com.baidu.swan.apps.textarea;

import android.view.View;

public class SoftKeyboardHelper {
    public SoftKeyboardHelper() {
    }

    private static volatile SoftKeyboardHelper sInstance;

    public static SoftKeyboardHelper getInstance() {
        if (sInstance == null) {
            synchronized (SoftKeyboardHelper.class) {
                if (sInstance == null) {
                    sInstance = new SoftKeyboardHelper();
                }
            }
        }
        return sInstance;
    }

    public static void release() {
    }

    public void registerListener(View view, String text, OnSoftGlobalLayoutChangeListener onSoftGlobalLayoutChangeListener) {
    }
}
