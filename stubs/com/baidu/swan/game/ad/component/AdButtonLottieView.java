// Plain stand-in for the mini-app engine's AdButtonLottieView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdButtonLottieView extends FrameLayout {
    public AdButtonLottieView(Context context) {
        super(context);
    }

    public AdButtonLottieView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdButtonLottieView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    private int xRradius;
    private int yRradius;

    public void cancelAnimation() {
    }

    public void playButtonAnimation() {
    }

    public void setXRradius(int value) {
        this.xRradius = value;
    }

    public void setYRradius(int value) {
        this.yRradius = value;
    }
}
