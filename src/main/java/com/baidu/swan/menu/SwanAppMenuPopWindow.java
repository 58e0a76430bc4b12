/*
 * Shows the menu as a full-screen popup with a dimming mask and a bottom panel, animating both in
 * and out. initView must run before show: it inflates the layout, routes mask and panel clicks to
 * onClick, and sizes the panel container on a fold screen. show passes the data to the main panel,
 * then showView applies the decorator, resets the panel and displays the popup at the bottom, but
 * only when the Context is an Activity that is neither finishing nor destroyed. dismiss always
 * goes through dismissWithAnimation, which fades out the mask and slides out the current panel
 * before the real dismissal.
 */
package com.baidu.swan.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.swan.utils.SwanAppFoldScreenAdaptUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 遮盖的那一整个弹框
 */
class SwanAppMenuPopWindow extends PopupWindow implements View.OnClickListener, DismissCallback {

    MainMenuView mainMenuView;

    private View maskView;

    /**
     * The panel that the dismiss animation slides out; showView sets it to mainMenuView, and any
     * other panel is hidden once dismissal ends.
     */
    BaseMenuView currentMenuView;

    private View anchorView;
    Context mContext;
    private FrameLayout mRootView;
    private ISwanAppMenuDecorate decorator;

    private boolean enabled = true;

    /**
     * See {@link View#setSystemUiVisibility}.
     */
    private boolean immersive = true;
    /**
     * Base system UI flags, combined with layout-fullscreen and immersive-sticky when the popup is
     * shown in immersive mode.
     */
    private int systemUiFlags = 0;


    /**
     * The popup fills the screen in both directions without clipping, has a transparent
     * background, takes focus and closes on outside touches; on API levels above Q it is also laid
     * out in screen coordinates.
     */
    SwanAppMenuPopWindow(Context context, View anchorView, ISwanAppMenuDecorate decorator) {
        super(context);
        mContext = context;
        this.anchorView = anchorView;
        this.decorator = decorator;
        setClippingEnabled(false);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            setLayoutInScreenEnabled(true);
        }
    }

    public void initView(boolean needFoldScreenAdapt) {
        mRootView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.swanMenuPopWindow, null);
        maskView = mRootView.findViewById(R.id.mask);
        mainMenuView = (MainMenuView) mRootView.findViewById(R.id.mainMenuView);
        int panelWidth;
        // Fold-screen sizing applies only when it is requested, the helper's isMateX check passes
        // and the Context is an Activity: folded uses the full screen width, unfolded uses the
        // helper's menu width, and the container is centred.
        if (needFoldScreenAdapt && SwanAppFoldScreenAdaptUtils.isMateX() && mContext instanceof Activity) {
            FrameLayout container = mRootView.findViewById(R.id.menuContainer);
            if (SwanAppFoldScreenAdaptUtils.isFolded((Activity) mContext)) {
                panelWidth = SwanAppFoldScreenAdaptUtils.getScreenWidth((Activity) mContext);
            } else {
                panelWidth = SwanAppFoldScreenAdaptUtils.getMenuWidth((Activity) mContext);
            }
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(panelWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.CENTER;
            if (container != null) {
                container.setLayoutParams(containerParams);
            }
        }

        maskView.setOnClickListener(this);
        mainMenuView.setClickListener(this);
        mainMenuView.setFitsSystemWindows(true);
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(mRootView);
    }

    private void showView() {
        // A second call while the popup is showing returns before the decorator and reset run
        // again.
        if (isShowing()) {
            return;
        }
        applyDecorator();
        mainMenuView.reset();
        currentMenuView = mainMenuView;
        // The popup is non-focusable while it is added, and becomes focusable again only after the
        // immersive flags are set.
        if (immersive) {
            setFocusable(false);
        }
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        // Not showing for a finishing or destroyed Activity also skips the show animation.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (immersive) {
            int flags = systemUiFlags |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getContentView().setSystemUiVisibility(flags);
            setFocusable(true);
            // update() pushes the restored focusable flag to the popup that is already showing.
            update();
        }
        startShowAnimation();
    }


    public void applyDecorator() {
        if (decorator != null) {
            decorator.decorate(mainMenuView);
        }
    }


    /**
     * 设置菜单数据并显示弹框
     */
    public void show(List<List<SwanAppMenuItem>> data, View anchorView,
                     boolean alignStart, int swanAppMenuItemClickBg) {
        mainMenuView.setMenuData(data, anchorView, alignStart, swanAppMenuItemClickBg);
        showView();
    }

    @Override
    public void dismiss() {
        dismissWithAnimation(true);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button and the mask dismiss; every click is passed to the auto-track
        // helper afterwards.
        int vId = v.getId();
        if (vId == R.id.menuCancel || vId == R.id.mask) {
            dismissWithAnimation(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 关闭动画
     */
    public void dismissWithAnimation(boolean withAnimation) {
        // Without animation the popup is dismissed at once, with no isShowing check; the animated
        // path runs only while it is showing.
        if (!withAnimation) {
            super.dismiss();
            return;
        }
        if (!isShowing()) {
            return;
        }
        ObjectAnimator maskAnimator = MenuAnimationUtils.createFadeOutAnimator(maskView);
        ObjectAnimator menuDismissAnimator = MenuAnimationUtils.createSlideOutAnimator(currentMenuView);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the Activity is finishing when the animation ends, the real dismissal and the
                // panel hiding are both skipped.
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                SwanAppMenuPopWindow.super.dismiss();
                if (currentMenuView != mainMenuView) {
                    currentMenuView.setVisibility(View.GONE);
                }
            }
        });

        animatorSet.playTogether(maskAnimator, menuDismissAnimator);
        animatorSet.start();
    }

    void notifyDataChanged() {
        mainMenuView.notifyDataChanged();
    }

    /**
     * 打开动画
     */
    void startShowAnimation() {
        // 初始化一下动画的起始状态
        maskView.setAlpha(0.0f);
        // Start state for the enter animation: the mask is fully transparent and the panel is
        // shifted down by its own height.
        mainMenuView.setTranslationY(mainMenuView.getHeight());

        ObjectAnimator maskAnimator = MenuAnimationUtils.createFadeInAnimator(maskView, mainMenuView);
        ObjectAnimator menuEnterAnimator = MenuAnimationUtils.createSlideInAnimator(mainMenuView);

        List<Animator> animators = new ArrayList<Animator>();
        animators.add(maskAnimator);
        animators.add(menuEnterAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        // The fade and the slide run at the same time.
        animatorSet.playTogether(animators);
        animatorSet.start();
    }
}
