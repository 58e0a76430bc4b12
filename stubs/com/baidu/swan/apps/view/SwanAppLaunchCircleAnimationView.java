// Plain stand-in for the mini-app engine's SwanAppLaunchCircleAnimationView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SwanAppLaunchCircleAnimationView extends View {
    public SwanAppLaunchCircleAnimationView(Context context) {
        super(context);
    }

    public SwanAppLaunchCircleAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwanAppLaunchCircleAnimationView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public void startLoadingAnimation() {
    }

    public void stopLoadingAnimation() {
    }
}
