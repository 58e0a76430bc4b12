package com.baidu.swan.game.ad.view;

import android.content.Context;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;

public class RewardLoadWebView {
    public RewardLoadWebView() {
    }

    public RewardLoadWebView(Context context) {
    }

    public void destroy() {
    }

    public void load(String text, AdElementInfo adElementInfo, BaseHtmlBridgeHandler baseHtmlBridgeHandler) {
    }
}
