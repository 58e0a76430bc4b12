/*
 * Image view that spins its own drawable as a loading indicator. Both constructors build one
 * rotation animation up front. show attaches and starts the animation and makes the view visible;
 * hide detaches and cancels it and removes the view from layout. The same AnimationSet is reused
 * across every show and hide.
 */
package com.baidu.newbridge.mine.notice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleLoadingView extends AppCompatImageView {

    private AnimationSet animationSet;

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.animationSet = createAnimationSet();
    }

    private AnimationSet createAnimationSet() {
        // Passing true makes the child rotation share the set's linear interpolator, so the spin
        // speed stays constant instead of easing at each loop.
        AnimationSet animationSet = new AnimationSet(true);
        // Turns from 0 to 359 degrees around the view's center, so the 0° frame is not shown twice
        // at the loop point. One turn takes 1500 ms and repeats without end.
        RotateAnimation rotate = new RotateAnimation(
                0f,
                359f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setStartOffset(0);
        rotate.setDuration(1500);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(rotate);
        return animationSet;
    }

    public void show() {
        setAnimation(animationSet);
        startAnimation(animationSet);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setAnimation(null);
        animationSet.cancel();
        setVisibility(GONE);
    }
}
