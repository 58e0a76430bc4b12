/*
 * Creates ObjectAnimators that show and hide the menu: the menu slides on translationY and the
 * mask fades on alpha. The caller starts the animators and keeps their timing in step. Show
 * animations run 240 ms when the menu has more than one group and 200 ms otherwise; hide
 * animations always run 160 ms.
 */
package com.baidu.swan.menu;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class MenuAnimationUtils {

    public static ObjectAnimator createSlideInAnimator(BaseMenuView menuView) {
        // Animates from the current translation to 0, so the caller must first move the view down
        // (for example by its height) for any slide to be seen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuView, "translationY", 0);
        animator.setDuration(getDuration(menuView));
        animator.setInterpolator(new MenuCubicBezierInterpolator(0.32f, 0.6f, 0.1f, 1));
        return animator;
    }

    public static ObjectAnimator createFadeInAnimator(View bgView, BaseMenuView menuView) {
        // The fade starts from the mask's current alpha, so it must already be below 1 to be
        // visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgView, "alpha", 1);
        animator.setDuration(getDuration(menuView));
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public static ObjectAnimator createFadeOutAnimator(View bgView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgView, "alpha", 0);
        animator.setDuration(160);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public static ObjectAnimator createSlideOutAnimator(BaseMenuView menuView) {
        // The height is read when the animator is created; before layout it is 0, and the menu
        // would not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuView, "translationY", menuView.getHeight());
        animator.setDuration(160);
        animator.setInterpolator(new MenuCubicBezierInterpolator(0.32f, 0.6f, 0.1f, 1));
        return animator;
    }

    private static long getDuration(BaseMenuView menuView) {
        return menuView.hasMultipleGroups() ? 240 : 200;
    }
}
