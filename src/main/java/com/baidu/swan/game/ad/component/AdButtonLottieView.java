package com.baidu.swan.game.ad.component;

import android.content.Context;
import android.view.ViewGroup;

public class AdButtonLottieView {
    public AdButtonLottieView() {
    }

    public AdButtonLottieView(Context context) {
    }

    public void cancelAnimation() {
    }

    public void playButtonAnimation() {
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    }

    public void setVisibility(int value) {
    }

    public void setXRradius(int value) {
    }

    public void setYRradius(int value) {
    }
}
