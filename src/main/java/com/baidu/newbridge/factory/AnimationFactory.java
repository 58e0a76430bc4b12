/*
 * Builds a fresh animation object on each call, so every view gets its own instance.
 */
package com.baidu.newbridge.factory;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Animations the app's views share.
 */
public class AnimationFactory {
    private static final long LOADING_DURATION = 1000L;

    /**
     * A loading spinner: one full turn a second about the view's centre, forever.
     */
    public Animation getLoadingAnimation() {
        // Pivoting at half the view's own width and height rotates it about its centre; the linear
        // interpolator keeps the speed even, so there is no pause between turns.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(LOADING_DURATION);
        animation.setInterpolator(new LinearInterpolator());
        // It never ends by itself; the caller must clear or cancel it on the view.
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }
}
