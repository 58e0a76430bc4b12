/*
 * Two property animations for album views, each started before it is returned, so callers keep the
 * animator only to cancel it or listen to it.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Animations of the album pages.
 */
public class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * Turns the view (a progress ring) round and round until the returned animator is cancelled.
     */
    public static ObjectAnimator rotateAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(1000);
        // Infinite repeats with a linear interpolator give a steady turn of one revolution per
        // second; it runs until the caller cancels the returned animator.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        return animator;
    }

    /**
     * A short pop of the view, as a check box is ticked.
     */
    public static ObjectAnimator scaleAnimation(View view) {
        // Both axes go from 1 to 1.2 and back to 1 over 200 ms, so the view ends at its normal
        // size.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f));
        animator.setDuration(200);
        animator.start();
        return animator;
    }
}
