// Plain stand-in for the mini-app engine's InteractiveEndFrameView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.baidu.swan.game.ad.entity.AdElementInfo;

public class InteractiveEndFrameView extends FrameLayout {
    public InteractiveEndFrameView(Context context) {
        super(context);
    }

    public InteractiveEndFrameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InteractiveEndFrameView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public void bind(AdElementInfo adElementInfo, RelativeLayout relativeLayout) {
    }

    public void destroy() {
    }
}
