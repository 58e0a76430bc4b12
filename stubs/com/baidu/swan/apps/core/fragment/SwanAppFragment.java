// Plain stand-in for the mini-app engine's SwanAppFragment (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.fragment;

import android.util.Pair;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager;
import com.baidu.swan.apps.embed.page.PageContainerType;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.model.SwanAppParam;
import com.baidu.swan.game.ad.maxview.WebViewContainer;

public class SwanAppFragment extends SwanAppBaseFragment {
    public SwanAppFragment() {
    }

    public static SwanAppBaseFragment newInstance(PageContainerType pageContainerType, SwanAppParam swanAppParam) {
        return null;
    }

    public static void setPageParam(Object obj) {
    }

    public static void setRouteTag(String text) {
    }

    public Pair<Integer,Integer> getFrameSize() {
        return null;
    }

    public CharSequence getPageId() {
        return null;
    }

    public WebViewContainer getWebViewContainer() {
        return null;
    }

    public String getWebViewId() {
        return null;
    }

    public ISwanAppWebViewManager getWebViewManager() {
        return null;
    }

    public boolean isImmersive() {
        return false;
    }

    public void onCovered() {
    }

    public void updatePageParam(SwanAppPageParam swanAppPageParam) {
    }
}
