// Plain stand-in for the mini-app engine's RewardLoadWebView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;

public class RewardLoadWebView extends FrameLayout {
    public RewardLoadWebView(Context context) {
        super(context);
    }

    public RewardLoadWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RewardLoadWebView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public void destroy() {
    }

    public void load(String text, AdElementInfo adElementInfo, BaseHtmlBridgeHandler baseHtmlBridgeHandler) {
    }
}
