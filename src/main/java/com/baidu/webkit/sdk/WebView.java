/*
 * Subclasses the system web view with only its three constructors, so the SDK's type works
 * wherever the platform's does.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK's web view: the system web view, which the loader falls back to wherever the kernel
 * isn't loaded.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
