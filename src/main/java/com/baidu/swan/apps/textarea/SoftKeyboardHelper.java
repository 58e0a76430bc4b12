package com.baidu.swan.apps.textarea;

import android.view.View;

public class SoftKeyboardHelper {
    public SoftKeyboardHelper() {
    }

    public static SoftKeyboardHelper getInstance() {
        return null;
    }

    public static void release() {
    }

    public void registerListener(View view, String text, OnSoftGlobalLayoutChangeListener onSoftGlobalLayoutChangeListener) {
    }
}
