package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoViewHolder {
    public VideoViewHolder() {
    }

    public VideoViewHolder(Context context) {
    }

    public void addView(SimpleDraweeView simpleDraweeView) {
    }

    public void addView(FrameLayout frameLayout, FrameLayout.LayoutParams layoutParams) {
    }

    public int getChildCount() {
        return 0;
    }

    public Object getParent() {
        return null;
    }

    public float getY() {
        return 0f;
    }

    public void removeAllViews() {
    }

    public void setBackgroundResource(int value) {
    }

    public void setEnableSlideLeft(boolean flag) {
    }

    public void setInterceptOnTouchListener(VideoViewHolder.OnOuterTouchListener onOuterTouchListener) {
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
    }

    public void setVisibility(int value) {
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
