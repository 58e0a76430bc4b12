/*
 * Drives the call-to-action button under a portrait video ad, filling its icon, text and
 * background and then playing scripted transitions in step with playback. setData adds a fresh
 * AdButtonLottieView, binds content, sizes the external placeholder view that reserves space for
 * the button, and turns each TransitionItem into a BaseTransitionItemRunnable in
 * pendingTransitions. The player then calls update with the current second, which runs the queued
 * runnables one at a time in list order, using transitionIndex and elapsedTime as a shared cursor.
 * resetTransitions finishes every queued runnable and rewinds that cursor.
 */
package com.baidu.swan.game.ad.maxview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdButtonLottieView;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.IEnhancementBtnListener;
import com.baidu.swan.game.ad.utils.CollectionUtils;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖版视频广告样式增强控制按钮视图
 * Vertical Video Advertising Style Enhanced Control Button View
 *
 */
public class AdEnhanceButtonView extends FrameLayout {

    private LinearLayout buttonContainer;
    private TextView titleView;
    private SimpleDraweeView iconView;
    private AdButtonLottieView lottieView = null;

    /**
     * External view that reserves layout space for the button; its height and top margin are set
     * to BUTTON_HEIGHT and TOP_MARGIN, or collapsed to zero and animated back during an expand
     * transition.
     */
    private View placeholderView;

    private IEnhancementBtnListener listener = null;

    private final boolean isAnimationEnabled;

    private List<BaseTransitionItemRunnable> pendingTransitions;

    /**
     * Cursor over pendingTransitions: transitionIndex is the next runnable to run, elapsedTime the
     * playback time in milliseconds at which it may start.
     */
    private int transitionIndex = 0;
    private int elapsedTime = 0;

    /**
     * Pixel sizes converted from dp once when the class loads; an expanded placeholder has exactly
     * BUTTON_HEIGHT and TOP_MARGIN.
     */
    public static final int CORNER_RADIUS = CommonUtils.dpToPx(8);
    public static final int BUTTON_HEIGHT = CommonUtils.dpToPx(33);
    public static final int SMALL_HEIGHT = CommonUtils.dpToPx(28);
    public static final int TOP_MARGIN = CommonUtils.dpToPx(9);

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param attrs        xml view的属性集
     * @param defStyleAttr 样式
     */
    public AdEnhanceButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isAnimationEnabled = false;
        initView(context);
    }

    /**
     * 构造函数
     *
     * @param context     上下文
     * @param container   按钮容器
     * @param placeholder 按钮占位图
     */
    public AdEnhanceButtonView(Context context, ViewGroup container, View placeholder) {
        // attrs is null, so this chains to the three-argument constructor with style 0; the view
        // is then added to container and linked to the placeholder.
        this(context, null);
        setContainer(container);
        setBtnPlaceholder(placeholder);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   xml view的属性集
     */
    public AdEnhanceButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //============================== view 初始化 ======================

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fjj, this);
        // 初始化按钮容器
        buttonContainer = findViewById(R.id.fiQ);
        // 初始化标题
        titleView = findViewById(R.id.fiS);
        // 按钮图标
        iconView = findViewById(R.id.fiR);
    }


    /**
     * 设置按钮背景
     * true 为过渡起始颜色， false 为最终颜色
     */
    private void applyBackground(boolean isABState) {
        // A new GradientDrawable is set each time, so the color transition's update listener finds
        // a GradientDrawable background to recolor.
        final int color = isABState ? getResources().getColor(R.color.fhD) : getBtnFinalColor();
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(CORNER_RADIUS);
        buttonContainer.setBackground(drawable);
    }

    private int getBtnFinalColor() {
        return getResources().getColor(R.color.fhC);
    }

    private void buildTransitions(AdPortraitVideoInfo portraitVideoInfo) {
        // With no items, pendingTransitions is left untouched, so before any items have been
        // queued it stays null and update reports the end at once.
        final List<TransitionItem> items = new ArrayList<>(portraitVideoInfo.getTransitionItems());
        final int length = items.size();
        if (length <= 0) {
            return;
        }
        pendingTransitions = new ArrayList<>();
        for (TransitionItem item : items) {
            // Null items are skipped; the rest are queued in list order, which is the order update
            // plays them.
            if (item == null) {
                continue;
            }
            dispatchTransition(item);
        }
    }

    // 按 style 分发过渡效果：0 显示，1 展开，2 变色
    private void dispatchTransition(TransitionItem item) {
        // Style values other than 0, 1 and 2 add nothing to the queue.
        switch (item.style) {
            case 0:
                CollectionUtils.add(pendingTransitions, new BaseTransitionItemRunnable(item.delay, item.duration) {
                    @Override
                    public void runTransition() {
                        if (listener != null) {
                            listener.onButtonShow();
                        }
                    }

                    @Override
                    public void finishTransition() {

                    }
                });
                break;
            case 1:
                playExpandTransition(item);
                break;
            case 2:
                playColorTransition(item);
                break;
        }
    }

    private void playExpandTransition(TransitionItem item) {
        // The full placeholder size is restored first, so an item with zero or negative duration,
        // which returns here, leaves the space reserved and queues no runnable.
        resetPlaceholder();
        if (item.duration <= 0) {
            return;
        }
        final ValueAnimator expandAnimator = ValueAnimator.ofFloat(0, 1)
                .setDuration(item.duration);

        final ViewGroup.LayoutParams layoutParams =
                placeholderView != null ? placeholderView.getLayoutParams() : null;
        // The placeholder is collapsed now and grows with the animated fraction: at 0.5 both
        // height and top margin are half their full values, rounded. Without MarginLayoutParams
        // the animator runs with no effect on layout.
        if (placeholderView != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams params =
                    ((ViewGroup.MarginLayoutParams) layoutParams);
            params.height = 0;
            params.topMargin = 0;
            placeholderView.requestLayout();
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = animation.getAnimatedFraction();
                    params.height = Math.round(value * BUTTON_HEIGHT);
                    params.topMargin = Math.round(value * TOP_MARGIN);
                    placeholderView.requestLayout();
                }
            });
        }
        final View view = getRealView();
        final Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.fhy);
        fadeAnimation.setDuration(item.duration);

        // The button and its Lottie overlay are hidden when the queue is built and reappear only
        // when this runnable runs.
        view.setVisibility(View.GONE);
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
        }
        view.setAnimation(fadeAnimation);

        CollectionUtils.add(pendingTransitions, new BaseTransitionItemRunnable(item.delay, item.duration) {
            @Override
            public void runTransition() {

                // An expand that is still running is not restarted.
                if (expandAnimator.isRunning()) {
                    return;
                }

                if (listener != null) {
                    listener.onButtonHide();
                }
                // Cancelling first lets the fade play again from its beginning.
                fadeAnimation.cancel();

                expandAnimator.start();
                view.setVisibility(View.VISIBLE);
                if (lottieView != null) {
                    lottieView.setVisibility(View.VISIBLE);
                }
                view.startAnimation(fadeAnimation);
            }

            @Override
            public void finishTransition() {
                expandAnimator.cancel();
                fadeAnimation.cancel();
                // Restores the full placeholder size; resetPlaceholder requests no layout, so the
                // change shows on the next layout pass.
                resetPlaceholder();
            }
        });
    }

    private void playColorTransition(TransitionItem item) {
        if (item.duration <= 0) {
            return;
        }
        // The start color is applied when the queue is built, replacing the final color set by
        // setData until this transition runs.
        applyBackground(true);
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        final ValueAnimator colorAnimator = ValueAnimator
                .ofFloat(1)
                .setDuration(item.duration);
        final int color = getBtnFinalColor();
        // Each frame blends between the start and final colors by the animated fraction, and the
        // corner radius is set again along with the color.
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = animation.getAnimatedFraction();
                final View view = buttonContainer;
                if (view.getBackground() instanceof GradientDrawable) {
                    final GradientDrawable draw = (GradientDrawable) view.getBackground();
                    draw.setColor(CommonUtils.blendColor(value,
                            getContext().getResources().getColor(R.color.fhD),
                            color));
                    draw.setCornerRadius(CORNER_RADIUS);
                }
            }
        });
        CollectionUtils.add(pendingTransitions, new BaseTransitionItemRunnable(item.delay, item.duration) {
            @Override
            public void runTransition() {
                // A color change that is still in progress is not restarted.
                if (colorAnimator.isRunning()) {
                    return;
                }
                if (listener != null) {
                    listener.onButtonAnimationStart();
                }
                if (lottieView != null) {
                    lottieView.playButtonAnimation();
                }
                colorAnimator.start();
            }

            @Override
            public void finishTransition() {
                colorAnimator.cancel();
            }
        });
    }

    private void resetPlaceholder() {
        if (placeholderView != null) {
            final ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
            // Height is set on any LayoutParams, but the top margin only on MarginLayoutParams,
            // and no layout is requested here.
            layoutParams.height = BUTTON_HEIGHT;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = TOP_MARGIN;
            }
        }
    }

    /**
     * 重置过渡动画
     */
    public void resetTransitions() {
        // Every queued runnable is finished, which cancels its animators and for expand items
        // restores the placeholder; the queue itself is kept, so update replays it from the first
        // item.
        if (pendingTransitions != null) {
            for (BaseTransitionItemRunnable pendingTransition : pendingTransitions) {
                pendingTransition.finishTransition();
            }
        }
        transitionIndex = 0;
        elapsedTime = 0;
    }

    /**
     * 按钮数据
     *
     * @param portraitVideoInfo 广告数据
     */
    public void setData(final AdPortraitVideoInfo portraitVideoInfo) {
        setVisibility(View.VISIBLE);
        // Each call adds a new Lottie overlay that shares the button container's layout params and
        // corner radius.
        lottieView = new AdButtonLottieView(getContext());
        lottieView.setXRradius(CORNER_RADIUS);
        lottieView.setYRradius(CORNER_RADIUS);
        lottieView.setLayoutParams(buttonContainer.getLayoutParams());
        addView(lottieView);

        // 按钮内容
        bindContent(portraitVideoInfo);

        resizePlaceholder();

        // The final color is the default; a color transition item switches it back to the start
        // color while the queue is built.
        applyBackground(false);

        buildTransitions(portraitVideoInfo);
    }

    private void resizePlaceholder() {
        final ViewGroup.LayoutParams layoutParams =
                placeholderView != null ? placeholderView.getLayoutParams() : null;
        if (placeholderView != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams params =
                    ((ViewGroup.MarginLayoutParams) layoutParams);
            params.height = BUTTON_HEIGHT;
            params.topMargin = TOP_MARGIN;
            placeholderView.requestLayout();
        }
    }

    private void bindContent(AdPortraitVideoInfo portraitVideoInfo) {
        iconView.setImageURI(portraitVideoInfo.getButtonImage());
        titleView.setText(getResources().getText(R.string.fjs));
        titleView.setTextColor(getResources().getColor(R.color.fhB));
        buttonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        buttonContainer.setVisibility(View.VISIBLE);
    }

    // =========================public api ===========================

    /**
     * 设置按钮容器
     *
     * @param container 按钮容器
     */
    public void setContainer(ViewGroup container) {
        // Detaches from any current parent first, since a view can have only one; container must
        // be non-null because addView is called on it directly.
        View parent = (View) getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        container.addView(this);
    }

    /**
     * 设置按钮占位图
     *
     * @param view 占位图
     */
    public void setBtnPlaceholder(View view) {
        placeholderView = view;
        resetPlaceholder();
    }

    /**
     * 按播放进度推进按钮过渡动画
     *
     * @param second 当前秒
     */
    public void update(final int second) {
        // With no queue, or once every runnable has run, each call reports onButtonAnimationEnd
        // again.
        if (pendingTransitions == null ||
                transitionIndex >= CollectionUtils.size(pendingTransitions)) {
            if (listener != null) {
                listener.onButtonAnimationEnd();
            }
            return;
        }
        final BaseTransitionItemRunnable transitionRunnable =
                CollectionUtils.get(pendingTransitions, transitionIndex);
        if (transitionRunnable == null) {
            return;
        }
        // An item's delay is counted after it runs, not before: for items A (delay 1000, duration
        // 500) and B, A runs at second 0 since 0 >= 0, elapsedTime becomes 1500, and B runs on the
        // first call with second 2, since 2000 >= 1500. At most one runnable runs per call.
        if (second * 1000 >= elapsedTime) {
            transitionRunnable.runTransition();
            elapsedTime += (int) (transitionRunnable.getDuration() + transitionRunnable.getDelay());
            transitionIndex++;
        }

    }

    /**
     * 设置按钮回调
     *
     * @param listener the listener to set
     */
    public void setEnhanceBtnListener(IEnhancementBtnListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the button container, the view that takes clicks and fades in during an expand
     * transition.
     */
    public View getRealView() {
        return buttonContainer;
    }
}
