/*
 * Shows a pop-up banner for a portrait video ad with the app name, title and icon from
 * AdPortraitVideoInfo, and reports clicks and dismissals to an ICriusPopListener. A caller places
 * it with attachTo, which leaves it hidden, fills it with setData and hides it with dismiss,
 * either at once or through a 480 ms animation. hideAnimation also serves as the flag for an
 * animated hide in progress: it is set when that animation starts and cleared when the animation
 * ends or when setData or cancelAnimations runs, and while it is set a further animated dismiss
 * does nothing.
 */
package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.ICriusPopListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 竖版视频广告浮层
 *
 */
public class AdCriusPopView extends RelativeLayout {

    /**
     * Length in milliseconds of the hide animation, also passed to the listener along with whether
     * the hide is animated.
     */
    private static final int ANIMATION_DURATION = 480;

    private LinearLayout bannerLayout;

    private ViewGroup rootContainer;

    private boolean animating;

    private ICriusPopListener listener;

    /**
     * Non-null only while an animated hide is running; dismiss checks it before starting another.
     */
    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * 构造函数
     *
     * @param context context
     */
    public AdCriusPopView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs   attrs
     */
    public AdCriusPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public AdCriusPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // The whole banner is the click target; each click goes to the listener, if one is set,
        // before the analytics tracking call.
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 让浮窗消失掉
     */
    public synchronized void dismiss(boolean needAnimation) {
        animating = false;
        showAnimation = null;
        // An animated hide already in progress wins: returning here keeps the running animation
        // and skips a second listener notification.
        if (needAnimation && hideAnimation != null) {
            return;
        }

        // The listener hears of the dismissal before the view changes, with needAnimation and the
        // 480 ms duration.
        if (listener != null) {
            listener.onPopResult(needAnimation, ANIMATION_DURATION);
        }
        if (needAnimation) {
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fhv);
            hideAnimation.setDuration(ANIMATION_DURATION);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the reference when the animation ends lets the next animated
                    // dismiss run instead of returning early.
                    AdCriusPopView.this.setVisibility(GONE);
                    hideAnimation = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(hideAnimation);
        } else {
            this.setVisibility(GONE);
        }
    }

    private void bindData(final AdPortraitVideoInfo portraitVideoInfo) {
        fillViews(portraitVideoInfo);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fji, this);
        rootContainer = findViewById(R.id.fiq);
        bannerLayout = findViewById(R.id.fip);
    }

    /**
     * The title, subtitle and icon views are looked up inside bannerLayout, so initView must
     * already have run.
     */
    private void fillViews(AdPortraitVideoInfo portraitVideoInfo) {
        TextView titleView = bannerLayout.findViewById(R.id.fir);
        titleView.setText(portraitVideoInfo.getAppName());

        TextView subtitleView = bannerLayout.findViewById(R.id.fit);
        subtitleView.setText(portraitVideoInfo.getTitle());

        // icon
        AdImageVIew imageVIew = bannerLayout.findViewById(R.id.fis);
        imageVIew.setImageUrl(portraitVideoInfo.getIcon());
    }

    private void notifyClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * 设置数据
     *
     * @param portraitVideoInfo 竖版视频广告信息
     */
    public void setData(AdPortraitVideoInfo portraitVideoInfo) {
        bindData(portraitVideoInfo);
        // Cancelling after binding clears both animation references, so a hide left over from the
        // previous ad cannot block the next animated dismiss.
        cancelAnimations();
    }

    /**
     * 添加到父容器
     *
     * @param container    父容器
     * @param layoutParams 布局参数
     */
    public void attachTo(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        if (container == null) {
            return;
        }

        // A view can have only one parent, so it is detached from its current one first; otherwise
        // addView would throw.
        View parent = (View) getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (layoutParams != null) {
            container.addView(this, layoutParams);
        } else {
            container.addView(this);
        }
        // The view is left GONE after attaching, and no method of this class makes it visible
        // again.
        setVisibility(GONE);
    }

    /**
     * view回调接口
     *
     * @param listener 回调接口
     */
    public void setCriusPopListener(ICriusPopListener listener) {
        this.listener = listener;
    }

    /**
     * 取消进行中的动画
     */
    public void cancelAnimations() {
        if (showAnimation != null) {
            showAnimation.cancel();
            showAnimation = null;
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
            hideAnimation = null;
        }
    }
}
