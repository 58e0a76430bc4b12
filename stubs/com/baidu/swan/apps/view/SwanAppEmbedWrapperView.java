// Plain stand-in for the mini-app engine's SwanAppEmbedWrapperView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.baidu.swan.apps.embed.model.SwanAppRuntimeConfig;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

public class SwanAppEmbedWrapperView extends FrameLayout {
    public SwanAppEmbedView embedView;
    public SwanAppRuntimeConfig runtimeConfig;

    public SwanAppEmbedWrapperView(Context context) {
        super(context);
    }

    public SwanAppEmbedWrapperView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwanAppEmbedWrapperView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public void onDestroy() {
    }

    public void sendScreenEvent(String text) {
    }
}
