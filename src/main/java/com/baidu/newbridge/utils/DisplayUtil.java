/*
 * Converts between dp and pixels, and animates a view's layout height between two values. expand
 * and collapse only choose the start and end heights. animateHeight makes the view visible, sets
 * the height on each frame, sets the final height, and calls back when the animation ends. The
 * duration grows with the distance moved, so short moves are quick.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Unit conversion and the expand and collapse animations of a view's height.
 */
public class DisplayUtil {

    /**
     * Duration per dp of height moved, so a 120 dp move takes 120 ms.
     */
    private static final long ANIMATION_MILLIS_PER_DP = 1;

    public interface AnimationFinishCallback {
        void onAnimationFinish();
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Grows the view from its current height to the height its content needs, then calls back.
     */
    public static void expand(final View view, final AnimationFinishCallback callback) {
        // The height is measured unbounded to learn the full content height. The width is held
        // exact once the view is laid out, and left unbounded while its width is still 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(
                        view.getWidth() > 0 ? view.getWidth() : 0,
                        view.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Starts from the current height, so expanding a partly open view continues from where it
        // is.
        animateHeight(view, view.getHeight(), view.getMeasuredHeight(), true, callback);
    }

    /**
     * Shrinks the view to no height, then calls back.
     */
    public static void collapse(final View view, final AnimationFinishCallback callback) {
        // After collapsing, the view stays VISIBLE at height 0; only its height changes.
        animateHeight(view, view.getHeight(), 0, false, callback);
    }

    private static void animateHeight(final View view, final int from, final int to,
                                      final boolean wrapAtEnd, final AnimationFinishCallback callback) {
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (interpolatedTime >= 1) {
                    // At the end, an expanded view switches to WRAP_CONTENT so later content
                    // changes still resize it, while a collapse ends at exactly the target height.
                    params.height = wrapAtEnd ? ViewGroup.LayoutParams.WRAP_CONTENT : to;
                } else {
                    // A linear step: from 0 to 300 at time 0.5 gives 150.
                    params.height = from + (int) ((to - from) * interpolatedTime);
                }
                view.setLayoutParams(params);
            }

            @Override
            public boolean willChangeBounds() {
                // Declares that the animation changes the view's bounds, not only how it is drawn.
                return true;
            }
        };
        float density = view.getContext().getResources().getDisplayMetrics().density;
        // The pixel distance is turned into dp: 300 px at density 3 is 100 dp, so 100 ms. Equal
        // start and end heights give a duration of zero.
        animation.setDuration((long) (Math.abs(to - from) / density) * ANIMATION_MILLIS_PER_DP);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback is optional; with null, nothing is told when the animation ends.
                if (callback != null) {
                    callback.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
