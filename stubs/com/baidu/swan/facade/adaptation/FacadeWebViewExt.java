// Plain stand-in for the mini-app engine's FacadeWebViewExt (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.adaptation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppWebViewExt;
import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.core.container.view.SwanAppSelectPopView;

public class FacadeWebViewExt implements ISwanAppWebViewExt {
    public FacadeWebViewExt() {
    }

    public void handlePopItemClick(SwanAppSelectPopView.PopViewCustomItem popViewCustomItem, String text, Context context) {
    }

    public void hideWebViewMenu(String text, Context context) {
    }

    public void initWebView(NgWebView ngWebView) {
    }

    public void loadWebViewUrl(NgWebView ngWebView, String text) {
    }

    public void showWebViewMenu(String text, Context context) {
    }

    public void updateWebViewLayout(NgWebView ngWebView, int value, int value2, int value3, int value4, String text, boolean flag) {
    }
}
