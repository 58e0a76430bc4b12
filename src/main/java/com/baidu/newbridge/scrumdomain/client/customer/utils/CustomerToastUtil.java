/*
 * Shows a toast-like banner inside an Activity's content view that fades in, hides itself after a
 * delay and can be tapped to refresh. The constructor inflates the banner layout into
 * android.R.id.content only when it is missing, so every instance made on the same Activity shares
 * one view. show fades the banner in and posts a hide runnable. The hide animation clears isShow
 * when it starts and sets the view GONE when it ends. cancel hides the banner at once and drops
 * the pending runnable.
 */
package com.baidu.newbridge.scrumdomain.client.customer.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 自定义toast显示
 */
public class CustomerToastUtil {

    private ViewGroup contentView;
    private TextView mTextView;
    private LinearLayout mContainer;
    private int delay;
    private final int ANIMATION_DURATION = 600; // 动画过渡时间

    private AlphaAnimation showAnimation, hideAnimation;
    private boolean isShow = false;

    private OnToastReFreshListener refreshListener;

    private Handler mHandler = new Handler();

    private final Runnable mHideRunnable = new Runnable() {
        public void run() {
            // Skips the fade when cancel or an earlier fade has already hidden the view.
            if (mContainer.getVisibility() == View.VISIBLE) {
                if (isShow) {
                    mContainer.startAnimation(hideAnimation);
                }
            }
        }
    };

    private CustomerToastUtil(Context context) {
        // context must be an Activity; any other Context fails this cast.
        contentView = (ViewGroup) (((Activity) context).findViewById(android.R.id.content));

        // The reuse check uses the layout's root id, so repeated makeText calls do not stack
        // copies of the banner.
        if (((Activity) context).findViewById(R.id.new_customer_toast_layout) == null) {
            ((Activity) context).getLayoutInflater().inflate(R.layout.customer_new_customer_toast_layout, contentView);
        }
        mContainer = (LinearLayout) (((Activity) context).findViewById(R.id.new_customer_toast_layout));

        mContainer.setVisibility(View.GONE);

        mTextView = (TextView) mContainer.findViewById(R.id.toast_text);

        // A tap runs the refresh listener first and then cancel, so the banner is hidden after the
        // listener returns.
        mContainer.setOnClickListener(v -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            cancel();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static CustomerToastUtil makeText(Context context, String message, int showTime) {
        CustomerToastUtil result = new CustomerToastUtil(context);
        // showTime 0 keeps the banner up 2500 ms before hiding starts; any other value keeps it up
        // 5000 ms.
        if (showTime == 0) {
            result.delay = 2500;
        } else {
            result.delay = 5000;
        }
        result.setText(message);

        return result;
    }

    /**
     * 显示
     */
    public void show() {
        // A second show on the same instance is ignored until the hide animation starts or cancel
        // runs.
        if (isShow) {
            return;
        }

        isShow = true;

        // New animations are made on each show because the hide listener belongs to this call.
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);

        hideAnimation.setDuration(ANIMATION_DURATION);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // isShow goes false as soon as the fade-out starts, so cancel during the fade does
                // nothing and the fade still ends in GONE.
                isShow = false;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                mContainer.setVisibility(View.GONE);
            }
        });
        mContainer.setVisibility(View.VISIBLE);
        showAnimation.setDuration(ANIMATION_DURATION);
        mContainer.startAnimation(showAnimation);

        // Example: with showTime 0, the fade-in takes 600 ms and the fade-out starts at 2500 ms,
        // ending near 3100 ms.
        mHandler.postDelayed(mHideRunnable, delay);
    }

    /**
     * 取消显示
     */
    public void cancel() {
        // Acts only while the banner is shown. Removing the pending hide stops it from fading out
        // a banner shown again later.
        if (isShow) {
            isShow = false;
            mContainer.setVisibility(View.GONE);
            mHandler.removeCallbacks(mHideRunnable);
        }

    }

    public void setText(CharSequence s) {
        // Returns without effect when the layout has no toast_text view.
        if (mTextView == null) {
            return;
        }

        mTextView.setText(s);
    }

    public CustomerToastUtil setRefreshListener(OnToastReFreshListener refreshListener) {
        this.refreshListener = refreshListener;
        return this;
    }

    public interface OnToastReFreshListener {
        void onRefresh();
    }
}
