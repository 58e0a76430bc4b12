/*
 * Static factories for a pop-up web window's show and hide: showing slides the menu to
 * translationY 0 and fades the mask to alpha 1 over 320 ms, hiding takes 240 ms to fade the mask
 * to 0 and slide the menu to the given height. Each passes a single target value, so it starts
 * from the view's current property value. Both slides share one cubic Bezier easing; both fades
 * are linear. Callers start the returned animators.
 */
package com.baidu.swan.apps.animator;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.baidu.swan.menu.MenuCubicBezierInterpolator;

public class SwanAppWebPopWindowAnimator {
    public static ObjectAnimator createSlideInAnimator(View popMenuView) {
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(popMenuView, "translationY", new float[]{0.0f});
        slideAnim.setDuration(320);
        slideAnim.setInterpolator(new MenuCubicBezierInterpolator(0.32f, 0.6f, 0.1f, 1.0f));
        return slideAnim;
    }

    public static ObjectAnimator createFadeInAnimator(View maskView) {
        ObjectAnimator maskAnim = ObjectAnimator.ofFloat(maskView, "alpha", new float[]{1.0f});
        maskAnim.setDuration(320);
        maskAnim.setInterpolator(new LinearInterpolator());
        return maskAnim;
    }

    public static ObjectAnimator createFadeOutAnimator(View maskView) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(maskView, "alpha", new float[]{0.0f});
        fadeOut.setDuration(240);
        fadeOut.setInterpolator(new LinearInterpolator());
        return fadeOut;
    }

    /**
     * Height is the final translationY in pixels; for example 600 ends the menu 600 px below its
     * rest position.
     */
    public static ObjectAnimator createSlideOutAnimator(View popMenuView, int height) {
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(popMenuView, "translationY", new float[]{height});
        slideAnim.setDuration(240);
        slideAnim.setInterpolator(new MenuCubicBezierInterpolator(0.32f, 0.6f, 0.1f, 1.0f));
        return slideAnim;
    }
}
