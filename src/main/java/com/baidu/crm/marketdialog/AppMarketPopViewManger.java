/*
 * Drives a floating image ball that slides toward the screen edge. showPopView sets the image,
 * resets popState to 0 and, unless locked, posts handler message 0, the slide to the edge. A tap
 * while popState is 0 goes to the listener. A tap while the ball is at the edge calls slideBack
 * and posts a new slide 3 seconds later. hiddenX is computed once, with 0 meaning not yet known,
 * shownX is derived from it, and animateToX moves the view between the two.
 */
package com.baidu.crm.marketdialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.baidu.crm.marketdialog.model.B2bLevitatedSphere;
import com.baidu.crm.marketdialog.utils.MarketClickUtils;
import com.baidu.crm.marketdialog.utils.MarketScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 悬浮球
 */
public class AppMarketPopViewManger {
    private SimpleDraweeView popImageView;
    private int marginDp;
    private float widthRatio;
    private float shownX;//滑到屏幕边缘后的X坐标
    private float hiddenX;//完整显示在屏幕内时的X坐标
    private int popState;//0：完整显示，1：滑到屏幕边缘
    private boolean isLocked;
    private Handler mHandler;
    private OnMarketPopViewListener popViewListener;
    private Context mContext;

    final void showPopView(final B2bLevitatedSphere sphere) {
        popState = 0;
        if (popImageView != null) {
            popImageView.setImageURI(sphere.getImageUrl());
            popImageView.setVisibility(View.VISIBLE);
        }

        if (!isLockedState()) {
            mHandler.sendEmptyMessage(0);//滑到屏幕边缘
        }

        if(popViewListener!=null){
            popViewListener.onPopViewShown(sphere);
        }

        new MarketClickUtils().setClickListener(popImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popState == 0) {
                    if (popViewListener != null) {
                        popViewListener.onPopViewClicked(sphere);
                    }
                } else {
                    slideBack();//悬浮球在屏幕边缘时点击返回屏幕内
                    if (!isLockedState()) {
                        // Re-arms the slide to the edge 3 seconds after the ball is brought back.
                        mHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
                // Reports the click to the auto-track helper whichever branch ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    final void slideToEdge() {
        if (popImageView == null) {
            return;
        }
        if (popImageView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (hiddenX == 0) {
            hiddenX = computeHiddenX();
            // shownX lies right of hiddenX by the margin in pixels plus widthRatio of the view
            // width; both values are fixed once computed.
            shownX = hiddenX + (MarketScreenUtils.dip2px(mContext, marginDp) + popImageView.getLayoutParams().width * widthRatio);
        }

        if (popState == 1) {
            return;
        }
        // Cancels a queued delayed slide so it cannot fire a second time.
        mHandler.removeMessages(0);
        popState = 1;
        animateToX(shownX);
    }

    private float computeHiddenX() {
        if (popImageView == null) {
            return 0;
        }
        if (hiddenX == 0) {
            // The view's X is used when it is nonzero. An X of 0 falls back to a right-aligned
            // position: display width 1080, view width 150 and a 46 px margin give 884.
            hiddenX = popImageView.getX();
            if (hiddenX == 0) {
                int margin = popImageView.getLayoutParams().width + MarketScreenUtils.dip2px(mContext, marginDp);
                hiddenX = MarketScreenUtils.getDisplayWidth(mContext) - margin;
            }
        }
        return hiddenX;
    }

    public void slideBack() {
        if (popImageView == null) {
            return;
        }

        if (popImageView.getVisibility() != View.VISIBLE) {
            return;
        }

        // A hiddenX of 0 means the ball has never slid, so there is no position to return to.
        if (popState == 0 || hiddenX == 0) {
            return;
        }

        popState = 0;
        animateToX(hiddenX);
    }

    private void animateToX(final float toX) {
        if (popImageView == null) {
            return;
        }

        // Cancelling first stops two animations from both writing the view's X.
        if (popImageView.getAnimation() != null) {
            popImageView.getAnimation().cancel();
        }

        // Starting from the current X lets a reversal in mid-animation continue from where the
        // view is.
        final float fromX = popImageView.getX() == 0 ? computeHiddenX() : popImageView.getX();
        final float delta = toX - fromX;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                popImageView.setX(fromX + delta * interpolatedTime);
            }
        };

        int animDuration = 300;//ms
        // Duration scales with distance: a full move between hiddenX and shownX takes 300 ms, and
        // half that distance takes 150 ms.
        int duration = (int) (animDuration * (Math.abs(delta) / (shownX - hiddenX)));
        animation.setDuration(duration);
        popImageView.setAnimation(animation);
        popImageView.startAnimation(animation);
    }

    private boolean isLockedState() {
        return isLocked;
    }
}
