/*
 * Shows a swipe hint at the bottom center of its parent: an expand icon, a collapse icon that
 * fades out into the expand icon, and a countdown text. scheduleTips chooses an icon style after a
 * delay held in one CountDownTimer, while startCountdown drives the text with a second timer.
 * onSwipeProgress reshapes the expand icon and shifts the view's bottom margin as the swipe
 * progresses. From construction on, it listens on BdEventBus for AdVideoDetailEvent types 1 to 5,
 * which resume, pause or stop the text countdown and reset the icons. release must be called to
 * unregister from the bus and cancel both timers.
 */
package com.baidu.swan.game.ad.maxview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.utils.CountDownTimer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 沉浸式提示视图，用于展示滑动互动引导和展开/收起状态
 */
public class AdVideoImmersiveTipsView extends FrameLayout {

    /**
     * 展开/收起图标视图
     */
    private final ExpandIconView expandIcon;

    /**
     * 收起图标
     */
    private final ImageView collapseIcon;

    /**
     * Tips文本视图
     */
    private final TextView tipsText;

    /**
     * Used to load the icon animations and the countdown string resource.
     */
    private final Context mContext;
    /**
     * 布局参数
     */
    private final FrameLayout.LayoutParams layoutParams;
    /**
     * 提示显示延迟倒计时
     */
    private CountDownTimer delayTimer;
    /**
     * 提示样式
     */
    private int tipsType = 0;
    /**
     * 提示延迟秒数
     */
    private Integer tipsCountdown = -1;
    /**
     * 用于处理事件总线的对象
     */
    private final Object busSubscriber;
    /**
     * Set by events 1 and 2 and read by event 4 to decide between resuming and stopping the text
     * countdown.
     */
    private boolean isVideoPlaying = true;
    /**
     * 提示视图点击监听
     */
    private View.OnClickListener outClickListener;
    /**
     * Tips文本播放计时器
     */
    private CountDownTimer playbackTimer;
    /**
     * 文本淡入淡出动画
     */
    private ObjectAnimator textAnimator;

    /**
     * 延迟显示时间单位（毫秒）
     */
    private static final Long DELAY_UNIT_MS = 1000L;

    /**
     * 淡入淡出动画时长（毫秒）
     */
    private static final Long FADE_DURATION_MS = 500L;

    /**
     * 收起图标显示持续时间（毫秒）
     */
    private static final Long SHOW_DELAY_MS = 2000L;

    /**
     * 滑动回调阈值
     */
    private static final Float SWIPE_THRESHOLD = 0.6f;
    private static final Float DEFAULT_BOTTOM_MARGIN_DP = 12f;
    private static final Float MAX_BOTTOM_MARGIN_DP = DEFAULT_BOTTOM_MARGIN_DP;
    /**
     * The bottom margin moves between -4dp and 12dp as the swipe goes from the 0.6 threshold to
     * full.
     */
    private static final Float MIN_BOTTOM_MARGIN_DP = -4f;


    public AdVideoImmersiveTipsView(Context context) {
        super(context);
        this.mContext = context;
        this.busSubscriber = new Object();
        // The layout is inflated into this view itself, so the icons and text below are found
        // among its own children.
        LayoutInflater.from(context).inflate(R.layout.fjk, this);
        this.layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // The view starts 12dp above the bottom edge, centered horizontally.
        this.layoutParams.bottomMargin = CommonUtils.dpToPx(DEFAULT_BOTTOM_MARGIN_DP);
        this.layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        setLayoutParams(layoutParams);

        expandIcon = findViewById(R.id.fiB);
        collapseIcon = findViewById(R.id.fiC);
        tipsText = findViewById(R.id.fiV);
        expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                View.OnClickListener listener = getOutClickListener();
                if (listener != null) {
                    // Clicks are forwarded with the icon as the source view, so the outer listener
                    // can tell the expand icon from the collapse icon.
                    listener.onClick(expandIcon);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        expandIcon.setState(1, true);
        // Subscribing here, rather than on attach, means the view receives events until release
        // runs.
        subscribeToEvents();
    }

    public final void setOutClickListener(View.OnClickListener listener) {
        this.outClickListener = listener;
    }

    public final View.OnClickListener getOutClickListener() {
        return this.outClickListener;
    }

    /**
     * A negative delay stores the values and shows nothing. A delay of zero shows the style at
     * once. Any other delay counts whole seconds, so 5 gives a 5000ms timer with 1000ms ticks.
     */
    public void scheduleTips(int delaySeconds, int style) {
        this.tipsCountdown = delaySeconds;
        this.tipsType = style;
        if (delaySeconds < 0) {
            return;
        }
        if (delaySeconds == 0) {
            showTipsType(style);
        } else {
            // A one-second delay with the collapse style hides the expand icon ahead of time, so
            // it cannot show before the collapse icon.
            if (delaySeconds == 1 && style == 1) {
                expandIcon.setVisibility(View.GONE);
            }
            // While a delay is pending, a later call still updates tipsType, but the pending timer
            // shows the style it captured first.
            if (this.delayTimer != null) {
                return;
            }
            delayTimer = new CountDownTimer(delaySeconds * DELAY_UNIT_MS, DELAY_UNIT_MS);
            delayTimer.setListener(new CountDownTimer.StatusListener() {
                @Override
                public void onFinish() {
                    showTipsType(style);
                    // The timer is cleared on finish, so a later scheduleTips can start a new
                    // delay.
                    delayTimer.cancel();
                    delayTimer = null;
                }
            });
            delayTimer.start();
        }
    }

    /**
     * Style 0 shows the expand icon and style 1 shows the collapse icon; any other value shows
     * nothing.
     */
    private void showTipsType(int style) {
        if (style == 0) {
            showExpandIcon();
        } else if (style == 1) {
            this.collapseIcon.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    View.OnClickListener listener = AdVideoImmersiveTipsView.this.getOutClickListener();
                    if (listener != null) {
                        listener.onClick(AdVideoImmersiveTipsView.this.collapseIcon);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            showCollapseIcon();
        }
    }

    public final void showExpandIcon() {
        // The two icons are made mutually exclusive before the scale-up animation plays.
        if (this.collapseIcon.getVisibility() == View.VISIBLE) {
            collapseIcon.setVisibility(View.GONE);
        }
        if (this.expandIcon.getVisibility() != View.VISIBLE) {
            expandIcon.setVisibility(View.VISIBLE);
        }
        Animation scaleUpAnim = AnimationUtils.loadAnimation(mContext, R.anim.fhw);
        expandIcon.startAnimation(scaleUpAnim);
    }

    /**
     * 展示收起图标
     */
    private void showCollapseIcon() {
        if (this.expandIcon.getVisibility() == View.VISIBLE) {
            expandIcon.setVisibility(View.GONE);
        }
        if (this.collapseIcon.getVisibility() != View.VISIBLE) {
            collapseIcon.setVisibility(View.VISIBLE);
        }

        // Sequence: the collapse icon plays its entry animation, waits 2000ms, then fades alpha
        // from 1 to 0 over 500ms and is set to GONE. The expand icon becomes visible at the 2000ms
        // mark even when the collapse icon was already hidden.
        Animation fadeAnim = AnimationUtils.loadAnimation(mContext, R.anim.fhx);
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                AdVideoImmersiveTipsView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (collapseIcon.getVisibility() == View.VISIBLE) {
                            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(collapseIcon, "alpha", 1f);

                            fadeOutAnimator.setDuration(FADE_DURATION_MS);

                            // setFloatValues replaces the single value passed to ofFloat, so the
                            // animation runs from 1 to 0.
                            fadeOutAnimator.setFloatValues(1f, 0f);
                            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    collapseIcon.setVisibility(View.GONE);
                                }
                            });
                            fadeOutAnimator.start();
                        }
                        expandIcon.setVisibility(View.VISIBLE);
                    }
                }, SHOW_DELAY_MS);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        collapseIcon.startAnimation(fadeAnim);
    }

    /**
     * 订阅视频事件总线事件
     */
    private void subscribeToEvents() {

        BdEventBus.Companion.getDefault().register(busSubscriber, AdVideoDetailEvent.class, 1, new Action() {
            @Override
            public void call(Object event) {
                handleDetailEvent((AdVideoDetailEvent) event);
            }

            public void handleDetailEvent(AdVideoDetailEvent event) {
                // 1 marks playback resumed, 2 stops the text countdown without animation, 3 stops
                // icon animations and swaps the collapse icon back to the expand icon, 4 resumes
                // the countdown only if playback was last resumed, and 5 pauses the countdown.
                switch (event.eventType) {
                    case 1:
                        isVideoPlaying = true;
                        if (playbackTimer != null) {
                            playbackTimer.resume();
                        }
                        break;
                    case 2:
                        isVideoPlaying = false;
                        stopCountdown(false);
                        break;
                    case 3:
                        clearIconAnimations(tipsType);
                        if (collapseIcon.getVisibility() == View.VISIBLE) {
                            collapseIcon.setVisibility(View.GONE);
                            expandIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (isVideoPlaying && playbackTimer != null) {
                            playbackTimer.resume();
                        } else {
                            stopCountdown(false);
                        }
                        break;
                    case 5:
                        if (playbackTimer != null) {
                            playbackTimer.pause();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Style 1 clears both icons, because its collapse sequence ends by showing the expand icon.
     */
    private void clearIconAnimations(int style) {
        if (style == 0) {
            expandIcon.clearAnimation();
        } else if (style == 1) {
            expandIcon.clearAnimation();
            collapseIcon.clearAnimation();
        }
    }

    /**
     * Takes the duration in seconds; a second call is ignored while a timer is still held.
     */
    public void startCountdown(int duration) {
        if (this.playbackTimer != null) {
            return;
        }

        playbackTimer = new CountDownTimer(duration * DELAY_UNIT_MS, DELAY_UNIT_MS);
        playbackTimer.setListener(new CountDownTimer.StatusListener() {
            @Override
            public void onStart() {
                setTipsVisible(true, true);
            }

            // The remaining time is rounded to whole seconds: 2999ms gives 2.999, which rounds to
            // 3.
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the seconds left, e.g. "3s".
                tipsText.setText(mContext.getString(R.string.c_a_d_reward_delay_count_down,
                        Math.round(millisUntilFinished / (float) DELAY_UNIT_MS)));
            }

            @Override
            public void onFinish() {
                setTipsVisible(false, true);
            }
        });
        playbackTimer.start();
    }

    /**
     * Cancels the timer without clearing the field, then hides the text only if it is showing,
     * with or without a fade.
     */
    public final void stopCountdown(boolean animate) {
        CountDownTimer timer = this.playbackTimer;
        if (timer == null) {
            return;
        }

        timer.cancel();
        // This id is the same one tipsText was looked up with, so the check reads the text view's
        // own visibility.
        View textLayout = findViewById(R.id.fiV);
        if (textLayout.getVisibility() == View.VISIBLE) {
            setTipsVisible(false, animate);
        }
    }

    /**
     * Drops the reference to the text animator and clears icon animations for the current style.
     */
    private void resetTextAnimator() {
        if (textAnimator != null) {
            textAnimator = null;
        }
        clearIconAnimations(tipsType);
    }

    public void release() {
        resetTextAnimator();
        // The bus is unregistered first, so no event can resume a timer while the timers are being
        // cancelled.
        BdEventBus.Companion.getDefault().unregister(busSubscriber);
        CountDownTimer timer = delayTimer;
        if (timer != null) {
            timer.cancel();
            delayTimer = null;
        }
        CountDownTimer countdown = playbackTimer;
        if (countdown != null) {
            countdown.cancel();
            playbackTimer = null;
        }
    }

    public final void setTipsVisible(boolean visible, boolean animate) {

        int visibility = visible ? View.VISIBLE : View.GONE;
        // Returns early when the text is already in the requested state, so repeated calls do not
        // restart the fade.
        if (tipsText.getVisibility() == visibility) {
            return;
        }
        if (!animate) {
            tipsText.setVisibility(visibility);
            return;
        }
        // A running fade is cancelled, so two animators never drive the text's alpha at once.
        if (textAnimator != null && textAnimator.isRunning()) {
            textAnimator.cancel();
            textAnimator = null;
        }

        textAnimator = ObjectAnimator.ofFloat(tipsText, "alpha", 1f).setDuration(FADE_DURATION_MS);
        if (visible) {
            textAnimator.setFloatValues(0f, 1f);
            // Showing sets VISIBLE before fading from 0 to 1; hiding fades from 1 to 0 and sets
            // GONE only when the fade ends.
            tipsText.setVisibility(View.VISIBLE);
        } else {
            textAnimator.setFloatValues(1f, 0f);
            textAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tipsText.setVisibility(GONE);
                }
            });
        }
        textAnimator.start();
    }

    /**
     * 处理滑动进度变化，更新图标状态和布局参数
     */
    public final void onSwipeProgress(float progress) {
        // Progress is clamped to the range -1 to 1, so an input of 1.5 is treated as 1; the sign
        // is passed to the icon but ignored for the margin.
        float swipeProgress = Math.max(Math.min(progress, 1f), -1f);
        expandIcon.setFraction(swipeProgress, false);
        updateBottomMargin(swipeProgress);
    }

    private void updateBottomMargin(float progress) {
        float absProgress = Math.abs(progress);
        // Below the 0.6 threshold the margin keeps whatever value it last had.
        if (absProgress < SWIPE_THRESHOLD) {
            return;
        }
        // Maps 0.6..1 onto 0..1. For example, 0.8 gives 0.5 and a margin of -4dp + 0.5 * 16dp =
        // 4dp, while 1 restores the default 12dp.
        float slice = (Math.abs(progress) - SWIPE_THRESHOLD) / (1f - SWIPE_THRESHOLD);
        int maxMargin = CommonUtils.dpToPx(MAX_BOTTOM_MARGIN_DP);
        int minMargin = CommonUtils.dpToPx(MIN_BOTTOM_MARGIN_DP);
        layoutParams.bottomMargin = (int) (minMargin + slice * (maxMargin - minMargin));
        setLayoutParams(layoutParams);
    }
}
