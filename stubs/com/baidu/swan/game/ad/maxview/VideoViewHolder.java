// Plain stand-in for the mini-app engine's VideoViewHolder (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Constructors defer to FrameLayout, whose layout pass is overridden below.
 */
public class VideoViewHolder extends FrameLayout {
    public VideoViewHolder(Context context) {
        super(context);
    }

    public VideoViewHolder(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VideoViewHolder(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    private boolean enableSlideLeft;
    private VideoViewHolder.OnOuterTouchListener interceptOnTouchListener;

    /**
     * The empty override skips FrameLayout.onLayout, so children are never positioned.
     */
    public void onLayout(boolean flag, int value, int value2, int value3, int value4) {
    }

    public void setEnableSlideLeft(boolean flag) {
        this.enableSlideLeft = flag;
    }

    public void setInterceptOnTouchListener(VideoViewHolder.OnOuterTouchListener onOuterTouchListener) {
        this.interceptOnTouchListener = onOuterTouchListener;
    }

    public static class OnOuterTouchListener {
        public OnOuterTouchListener() {
        }

        public void onCloseClick() {
        }

        public void onOuterClick() {
        }

        public void onOuterTouch(View view, MotionEvent motionEvent) {
        }
    }
}
