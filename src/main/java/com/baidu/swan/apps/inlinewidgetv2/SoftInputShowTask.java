/*
 * Runnable that gives the current page's web view focus and asks the input method to show the soft
 * keyboard for it; the api field and its fragment must be set before run.
 */
package com.baidu.swan.apps.inlinewidgetv2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.webkit.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SoftInputShowTask implements Runnable {
    InlineWidgetV2Api api;

    public void run() {
        WebView webView = (WebView) api.fragment.getWebViewManager().getWebViewHolder().getCurrentWebView();
        if (!webView.hasFocus()) {
            webView.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) webView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // focusIn is looked up by reflection; when it is absent the call is skipped and
            // showSoftInput still runs.
            Method method = imm.getClass().getMethod("focusIn", View.class);
            method.invoke(imm, webView);
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        imm.showSoftInput(webView, 0);
    }
}
