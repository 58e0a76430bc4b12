/*
 * Hosts an embedded app page as a panel placed by its top margin inside a FrameLayout, which the
 * user can drag between a half position, the top of the screen and off screen, and which finishes
 * its activity when dismissed. attachActivity binds the mask, line and embed views, and
 * setRuntimeConfig can only push mode settings into views already bound. Touches pass through
 * onInterceptTouchEvent, which decides once per gesture whether to take over, then onTouchEvent,
 * which moves the margin via moveByDelta and snaps on release via finishDrag. Both paths refresh
 * mask alpha, menu and line alpha, action bar inset and corner rounding from the same top margin.
 * Reaching a resting position goes through changeStatus, which sends the screen events and sets
 * the frame container's display mode.
 */
package com.baidu.swan.apps.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.display.SwanDisplayChangeEvent;
import com.baidu.swan.apps.embed.model.SwanAppRuntimeConfig;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanFrameConfig;
import com.baidu.swan.apps.framework.apps.INightModeChanged;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.process.messaging.SwanAppMessenger;
import com.baidu.swan.apps.process.messaging.SwanMsgCooker;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.skin.SwanAppSkinDecorator;
import com.baidu.swan.apps.system.vibrate.utils.SwanAppVibrateManager;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.view.Immersion.SwanAppImmersionHelper;
import com.baidu.swan.menu.MenuCubicBezierInterpolator;
import com.baidu.swan.utils.SwanAppFoldScreenAdaptUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SwanAppHalfScreenView extends SwanAppEmbedWrapperView implements INightModeChanged {

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    /**
     * All of these sizes are computed once when the class loads and are shared by every instance,
     * so they do not follow later changes in screen size.
     */
    private static final int statusBarHeight = SwanAppUIUtils.getStatusBarHeight();
    public static final int shadowInsetDp = SwanAppUIUtils.dp2px(7f);
    private static final float cornerRadius = SwanAppUIUtils.dp2pxFloat(18f);
    /**
     * Compared in finishDrag against a velocity measured in pixels per second.
     */
    private static final float flingVelocityThreshold = SwanAppUIUtils.dp2px(3500f);
    private static final int SCREEN_WIDTH = SwanAppUIUtils.getDisplayWidth(AppRuntime.getAppContext());
    private static final int SCREEN_HEIGHT =
            SwanAppController.getInstance().getScreenSize().second;
    private static final int foldAdaptHeight = SwanAppFoldScreenAdaptUtils.calculateAdaptSize(SCREEN_WIDTH, SCREEN_HEIGHT);
    /**
     * Example: status bar 80 px and width 1080 px gives 80 + (int) 607.5 = 687 px, the panel's top
     * margin in the half position.
     */
    private static final int halfScreenTopMargin =
            statusBarHeight + (int) ((SwanAppFoldScreenAdaptUtils.isMateX() ? foldAdaptHeight : SCREEN_WIDTH) * 0.5625f);

    /**
     * Example: screen height 2340 with the margin above gives 2340 - 687 = 1653 px of panel
     * visible at the half position.
     */
    private static final int containerHeight = SCREEN_HEIGHT - halfScreenTopMargin;
    private VelocityTracker mVelocityTracker;
    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * -1 marks "no reference Y yet", so the first MOVE after an intercepted gesture only seeds the
     * value and does not jump the panel.
     */
    private float dragLastY = -1f;
    /**
     * Once true, onInterceptTouchEvent keeps stealing every event until the next ACTION_DOWN
     * resets it.
     */
    private boolean handledTouchEvent;
    private View mMaskView;
    /**
     * Fixed height used while the panel is dragged below the half position; replaced by the
     * measured height after the first layout.
     */
    private int halfHeight;
    /**
     * Only "1" and "2" have their own branches; any other value falls into the default paths, such
     * as always snapping back to half.
     */
    private String screenMode = "1";
    /**
     * Starts as "open", which matches no handled state, so the first changeStatus call to any
     * state always goes through.
     */
    private String mStatus = "open";
    /**
     * Shadow inset in mode "2", zero otherwise; written into the frame config as its frameMode
     * while the panel is at the half position.
     */
    private int frameTopOffset;
    private Activity mActivity;
    private SwanDisplayChangeEvent displayChangeEvent;
    private SwanAppSkinDecorator skinDecorator = null;
    /**
     * Cached action bar of the top page during a drag, with its original alpha in actionBarAlpha,
     * so the menu can be restored on the next ACTION_DOWN.
     */
    private SwanAppActionBar actionBar;
    private float actionBarAlpha = 1.f;
    private ShadowRoundRectView lineView;
    /**
     * Starts false so that the constructor's setRoundCorners(true) call actually installs the
     * rounded outline provider.
     */
    private boolean roundCornersEnabled;

    public SwanAppHalfScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwanAppHalfScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Estimated height used before layout: the visible container height plus a 30 dp margin.
        halfHeight = containerHeight + SwanAppUIUtils.dp2px(30f);

        setRoundCorners(true);
        // Clipping makes the outline's corner radius also cut the child content, not just the
        // shadow.
        setClipToOutline(true);
    }

    /**
     * Must run after the view has FrameLayout layout params and before setRuntimeConfig, since
     * that method skips any view not yet bound here.
     */
    public void attachActivity(Activity activity) {
        mActivity = activity;
        setupLayoutListener();
        bindMaskView();
        bindLineView();
        bindEmbedView();
    }

    /**
     * Ignores a null config; otherwise the mode drives the frame inset, the frame version, the
     * mask colour and whether the line view is shown.
     */
    public void setRuntimeConfig(SwanAppRuntimeConfig config) {
        if (config == null) {
            return;
        }
        this.runtimeConfig = config;
        screenMode = config.runtimeMode;
        frameTopOffset = TextUtils.equals("2", screenMode) ? shadowInsetDp : 0;
        if (embedView != null) {
            SwanFrameConfig frameConfig = new SwanFrameConfig();
            frameConfig.frameMode = frameTopOffset;
            frameConfig.version = screenMode;
            embedView.setFrameConfig(frameConfig);
        }
        if (mMaskView != null) {
            if (config.uiMask) {
                mMaskView.setBackgroundColor(config.uiMaskColor);
            } else {
                mMaskView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        if (lineView != null) {
            if (TextUtils.equals("2", screenMode)) {
                lineView.setVisibility(VISIBLE);
            } else {
                lineView.setVisibility(GONE);
            }
        }
    }

    private void setupLayoutListener() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Places the panel at the half position right away; drags then move it by changing this
        // same margin.
        params.topMargin = halfScreenTopMargin;
        setLayoutParams(params);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int height = getHeight();
                if (height > 0) {
                    halfHeight = height;
                }
                if (DEBUG) {
                    Log.d("SwanAppHalfScreenView", "mHalfHeight=" + halfHeight + ";CONTAINER_HEIGHT=" + containerHeight);
                }
                // The listener removes itself after its first callback, so only the first layout
                // pass can update halfHeight, and only if the height was positive.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void bindEmbedView() {
        embedView = (SwanAppEmbedView) mActivity.findViewById(R.id.swan_app_half_screen_embed_view);
        // Both exit and close callbacks from the embedded app route to the same slide-down close,
        // so the activity is finished in one place.
        embedView.setEmbedCallback(new SwanLifecycleCallback() {
            @Override
            public void handleAppExit(SwanAppLifecycleEvent event) {
                animateClose(mActivity);
            }

            @Override
            public void handleCloseApp(SwanAppLifecycleEvent event) {
                animateClose(mActivity);
            }

            @Override
            public void handleNightModeChange(SwanAppLifecycleEvent event) {
                onNightModeChanged(event.nightMode, event.sendNightModeMsg);
            }

            @Override
            public void handleActionBarColorChange(SwanAppLifecycleEvent event) {
                setLineViewBg(event.pending);
            }
        });
    }

    private void bindMaskView() {
        mMaskView = mActivity.findViewById(R.id.swan_app_half_screen_mask);
        if (mMaskView == null) {
            return;
        }
        // Tapping the dimmed area outside the panel dismisses it with the close animation.
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateClose(mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindLineView() {
        lineView = mActivity.findViewById(R.id.swan_app_half_screen_line);
    }

    /**
     * Slides the panel up from one full own height below to its laid-out position over 320 ms and
     * fades the mask from 0 to 0.5, the value setMaskAlpha gives at the half position.
     */
    public void animateToHalf() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
        animation.setInterpolator(getBezierInterpolator());
        animation.setDuration(320);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // ensure is false here, so reaching half after the opening animation sends
                // onHalfScreen but no display change dispatch.
                changeStatus("half", false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
        if (mMaskView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 0.5f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(320);
            animator.start();
        }
    }

    /**
     * A null activity, such as the one left after onDestroy, makes this a no-op.
     */
    public void animateClose(final Activity activity) {
        if (activity == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );
        // Fill-after keeps the panel off screen once the slide ends, so it does not flash back
        // before the activity finishes.
        animation.setFillAfter(true);
        animation.setInterpolator(getBezierInterpolator());
        animation.setDuration(240);
        startAnimation(animation);
        if (mMaskView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mMaskView, "alpha", mMaskView.getAlpha(), 0f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(240);
            animator.start();
        }
        // The 240 ms delay matches the slide and fade durations, so the activity finishes right as
        // the panel leaves the screen.
        SwanAppUtils.postOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 240L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends onScreenClosed before the activity reference is dropped; changeStatus skips it if
        // the status is already "close".
        changeStatus("close", true);
        mActivity = null;
    }

    /**
     * Decides once per gesture whether the panel takes over the drag or leaves it to the page
     * content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // Multi-touch gestures are never intercepted, so pinch and similar gestures stay with the
        // child views.
        if (pointerCount > 1) {
            return false;
        }
        final int action = event.getAction();
        // After a takeover, every later event of the gesture is claimed without rechecking.
        if (action != MotionEvent.ACTION_DOWN && handledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getRawY();
                mLastMotionX = event.getRawX();
                handledTouchEvent = false;
                // Restores the right-menu alpha left by a previous drag and clears the cache, so
                // setMenuBtnAlpha fetches the current top page's action bar again.
                if (actionBar != null) {
                    actionBar.setRightMenuAlpha(actionBarAlpha);
                    actionBar = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float delta = event.getRawY() - mLastMotionY;
                final float deltaAbs = Math.abs(delta);
                float deltaX = Math.abs(event.getRawX() - mLastMotionX);
                // Only a mostly vertical move of more than 8 px counts; a negative delta means the
                // finger moved up.
                if (deltaX < deltaAbs && deltaAbs > 8) {
                    mLastMotionY = event.getRawY();
                    mLastMotionX = event.getRawX();
                    handledTouchEvent = shouldInterceptTouch(event, delta < 0);
                    if (handledTouchEvent) {
                        // Snapshot taken at takeover; notifyDisplayChange later pairs it with the
                        // state after the panel settles.
                        displayChangeEvent = SwanDisplayChangeEvent.capture();
                    }
                    if (DEBUG) {
                        Log.d("SwanAppHalfScreenView", "onInterceptTouchEvent mHandledTouchEvent:" + handledTouchEvent);
                    }
                }
            default:
                break;
        }
        return handledTouchEvent;
    }

    /**
     * Always returns true so the view keeps getting the rest of the stream up to UP or CANCEL.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mVelocityTracker != null) {
            // Velocity is fed in screen coordinates because the view itself moves as its margin
            // changes, which would distort local coordinates.
            MotionEvent rawEvent = MotionEvent.obtain(e);
            rawEvent.offsetLocation(e.getRawX() - e.getX(), e.getRawY() - e.getY());
            mVelocityTracker.addMovement(rawEvent);
            rawEvent.recycle();
        }
        final float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragLastY == -1f) {
                    dragLastY = y;
                    break;
                }
                final float delta = y - dragLastY;
                final float deltaAbs = Math.abs(delta);
                // Moves of 8 px or less keep the old reference point, so small steps add up until
                // they pass the threshold.
                if (deltaAbs > 8) {
                    dragLastY = y;
                    moveByDelta(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset the sentinel before snapping so the next gesture starts fresh.
                dragLastY = -1f;
                finishDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns early on null or an unchanged status, so a repeated transition sends no duplicate
     * event.
     */
    private void changeStatus(String status, boolean ensure) {
        if (status == null || TextUtils.equals(mStatus, status)) {
            return;
        }
        final ISwanFrameContainer frameContainer = Swan.getInstance().getFrameContainer();
        mStatus = status;
        switch (mStatus) {
            case "half":
                sendScreenEvent("onHalfScreen");
                if (frameContainer != null) {
                    SwanFrameConfig frameConfig = frameContainer.getFrameConfig();
                    if (frameConfig != null) {
                        frameConfig.frameMode = frameTopOffset;
                    }
                    frameContainer.setDisplayMode("halfScreen");
                }
                if (ensure) {
                    notifyDisplayChange();
                }
                break;
            case "full":
                sendScreenEvent("onFullScreen");
                if (frameContainer != null) {
                    SwanFrameConfig frameConfig = frameContainer.getFrameConfig();
                    if (frameConfig != null) {
                        // In full screen the frame's top inset is the status bar height, since the
                        // panel's top margin is then 0.
                        frameConfig.frameMode = statusBarHeight;
                    }
                    frameContainer.setDisplayMode("fullScreen");
                }
                if (ensure) {
                    notifyDisplayChange();
                }
                break;
            // Closing only sends the event; the frame container's display mode is left as it was.
            case "close":
                sendScreenEvent("onScreenClosed");
                break;
            default:
                break;
        }
    }

    /**
     * Only the exact half margin or 0 change the status; other margins, such as the off-screen
     * target, are handled by closing instead.
     */
    private void onMarginSettled(int settledTopMargin) {
        if (settledTopMargin == halfScreenTopMargin) {
            changeStatus("half", true);
        } else if (settledTopMargin == 0) {
            changeStatus("full", true);
        }
    }

    /**
     * Moves the panel by a finger delta within the limits set by clampTopMargin and refreshes
     * every margin-driven effect; returns early when clamping leaves the margin unchanged.
     */
    private void moveByDelta(float delta) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        int newTopMargin = (int) clampTopMargin(params.topMargin + delta);
        if (newTopMargin == params.topMargin) {
            return;
        }
        params.topMargin = newTopMargin;
        // Below the half position the height is fixed in pixels so the panel slides down whole;
        // with MATCH_PARENT it would shrink as the margin grows. At or above half it fills the
        // parent.
        if (params.topMargin > halfScreenTopMargin) {
            if (params.height <= 0) {
                params.height = getHeight() > 0 ? getHeight() : halfHeight;
                if (DEBUG) {
                    Log.d("SwanAppHalfScreenView", "getHeight=" + getHeight());
                }
            }
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);
        setMaskAlpha(params.topMargin);
        setMenuBtnAlpha(params.topMargin);
        setLineViewAlpha(params.topMargin);
        setActionBarTopMargin(params.topMargin);
        setViewOutline(params.topMargin);
    }

    /**
     * Snaps to the target from resolveSnapTarget, closes for a fast downward fling from half, or
     * animates the margin over 160 ms and then settles.
     */
    private void finishDrag() {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        final int startMargin = params.topMargin;
        final int targetMargin = resolveSnapTarget(startMargin);
        // The fling check applies only when dragged below the half position while in "half";
        // positive Y velocity means downward.
        if (mVelocityTracker != null &&
                startMargin > halfScreenTopMargin && TextUtils.equals(mStatus, "half")) {
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocity = mVelocityTracker.getYVelocity();
            if (velocity > flingVelocityThreshold) {
                animateClose(mActivity);
                return;
            }
        }
        // SCREEN_HEIGHT as the target means dismiss, so the panel closes instead of animating its
        // margin.
        if (targetMargin == SCREEN_HEIGHT) {
            animateClose(mActivity);
            return;
        }
        // No animation is needed when already at the target, but the status is still settled.
        if (startMargin == targetMargin) {
            onMarginSettled(targetMargin);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(startMargin, targetMargin);
        animator.setInterpolator(getBezierInterpolator());
        // Each frame applies the same height rule and margin-driven effects as moveByDelta.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.topMargin = (int) animation.getAnimatedValue();
                if (params.topMargin > halfScreenTopMargin) {
                    if (params.height <= 0) {
                        params.height = getHeight() > 0 ? getHeight() : halfHeight;
                        if (DEBUG) {
                            Log.d("SwanAppHalfScreenView", "getHeight=" + getHeight());
                        }
                    }
                } else {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                setLayoutParams(params);
                setMaskAlpha(params.topMargin);
                setMenuBtnAlpha(params.topMargin);
                setLineViewAlpha(params.topMargin);
                setActionBarTopMargin(params.topMargin);
                setViewOutline(params.topMargin);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onMarginSettled(targetMargin);
            }

            // Cancellation also settles on the target, so the status never stays behind the drag.
            @Override
            public void onAnimationCancel(Animator animation) {
                onMarginSettled(targetMargin);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.setDuration(160);
        animator.start();
    }

    /**
     * Fades the right menu out and back in while the panel crosses the top half of the
     * half-position margin, switching the menu style at the point where the alpha reaches zero.
     */
    private void setMenuBtnAlpha(int topMargin) {
        if (actionBar == null) {
            actionBar = getActionBar();
            if (actionBar != null) {
                actionBarAlpha = actionBar.getAlpha();
            }
        }
        if (actionBar == null) {
            return;
        }
        // Example with a half margin of 687: showPart is 171.75, so margin 0 gives full alpha in
        // full-screen style, 171.75 gives 0, 343.5 gives full alpha again in normal style.
        final float showPart = halfScreenTopMargin / 4f;
        if (topMargin <= showPart) {
            actionBar.setFullScreenMenuStyle(true);
            float showAlpha = (showPart - topMargin) / showPart * actionBarAlpha;
            actionBar.setRightMenuAlpha(showAlpha);
        } else if (topMargin <= 2 * showPart) {
            actionBar.setFullScreenMenuStyle(false);
            float showAlpha = (topMargin - showPart) / showPart * actionBarAlpha;
            actionBar.setRightMenuAlpha(showAlpha);
        } else {
            actionBar.setRightMenuAlpha(actionBarAlpha);
        }
    }

    /**
     * Uses the same quarter bands: hidden in the top quarter, fading in across the second quarter,
     * fully shown below.
     */
    private void setLineViewAlpha(int topMargin) {
        if (lineView == null) {
            return;
        }
        final float showPart = halfScreenTopMargin / 4f;
        if (topMargin <= showPart) {
            lineView.setAlpha(0f);
        } else if (topMargin <= 2 * showPart) {
            lineView.setAlpha((topMargin - showPart) / showPart);
        } else {
            lineView.setAlpha(1f);
        }
    }

    private void setActionBarTopMargin(int topMargin) {
        final ISwanFrameContainer curFrameContainer = Swan.getInstance().getFrameContainer();
        if (curFrameContainer == null) {
            return;
        }
        final SwanFrameConfig frameConfig = curFrameContainer.getFrameConfig();
        if (frameConfig == null) {
            return;
        }
        // Example with status bar 80 and offset 21: the switch point is 59, so margin 0 gives 80,
        // margin 30 gives 50, and any margin above 59 gives 21, which keeps the inset continuous.
        int curFrameTopMargin = topMargin <= statusBarHeight - frameTopOffset
                ? statusBarHeight - topMargin : frameTopOffset;
        if (frameConfig.frameMode == curFrameTopMargin) {
            return;
        }
        ISwanPageManager swanPageManager = curFrameContainer.getPageManager();
        if (swanPageManager == null) {
            return;
        }
        SwanAppBaseFragment fragment = swanPageManager.getTopFragment();
        if (fragment == null) {
            return;
        }
        SwanAppImmersionHelper helper = fragment.getImmersionHelper();
        if (helper == null) {
            return;
        }
        // Stored only after every lookup succeeds, so a missing page or helper leaves the old
        // value and the next frame tries again.
        frameConfig.frameMode = curFrameTopMargin;
        helper.setActionBarTopMargin(fragment, curFrameTopMargin);
    }

    /**
     * Corners are square only when the panel touches the top; the vibration fires only when
     * rounding is newly turned back on.
     */
    private void setViewOutline(int topMargin) {
        if (topMargin <= 0) {
            setRoundCorners(false);
        } else {
            if (setRoundCorners(true)) {
                SwanAppVibrateManager.getInstance().vibrate();
            }
        }
    }

    /**
     * Keeps the margin within 0 to SCREEN_HEIGHT and then applies the per-mode limit; for example,
     * a mode "1" drag to 300 with a half margin of 687 returns 687.
     */
    private float clampTopMargin(float preTopMargin) {
        if (preTopMargin < 0) {
            preTopMargin = 0;
        }
        if (preTopMargin > SCREEN_HEIGHT) {
            preTopMargin = SCREEN_HEIGHT;
        }
        // "1" never goes above the half screen position; "2" in full screen never goes below it
        if (TextUtils.equals(screenMode, "1") &&
                preTopMargin < halfScreenTopMargin) {
            preTopMargin = halfScreenTopMargin;
        } else if (TextUtils.equals(screenMode, "2") &&
                TextUtils.equals(mStatus, "full")) {
            if (preTopMargin > halfScreenTopMargin) {
                preTopMargin = halfScreenTopMargin;
            }
        }
        return preTopMargin;
    }

    /**
     * Example with half margin 687 and container height 1653: mode "1" snaps to half up to 1100.25
     * and closes beyond that.
     */
    private int resolveSnapTarget(int preTopMargin) {
        int targetMargin;
        if (TextUtils.equals(screenMode, "1")) {
            targetMargin = preTopMargin <= halfScreenTopMargin + (containerHeight / 4f) ?
                    halfScreenTopMargin : SCREEN_HEIGHT;
        } else if (TextUtils.equals(screenMode, "2")) {
            // In mode "2", up to 171.75 goes full and past 1100.25 closes; between 171.75 and
            // 515.25 the panel switches to the opposite of its current state, so moving a quarter
            // of the gap in either direction changes state.
            if (preTopMargin <= halfScreenTopMargin / 4f) {
                targetMargin = 0;
            } else if (preTopMargin <= halfScreenTopMargin * 3 / 4f) {
                if (TextUtils.equals(mStatus, "half")) {
                    targetMargin = 0;
                } else {
                    targetMargin = halfScreenTopMargin;
                }
            } else if (preTopMargin <= halfScreenTopMargin + (containerHeight / 4f)) {
                targetMargin = halfScreenTopMargin;
            } else {
                targetMargin = SCREEN_HEIGHT;
            }
        } else {
            targetMargin = halfScreenTopMargin;
        }
        return targetMargin;
    }

    private void setMaskAlpha(int topMargin) {
        if (mMaskView == null) {
            return;
        }
        float minAlpha;
        float maxAlpha;
        float fraction;
        // Below the half position alpha falls linearly from 0.5 to 0 at SCREEN_HEIGHT; for
        // example, margin 1170 gives fraction 483/1653 ≈ 0.29 and alpha ≈ 0.35.
        if (topMargin >= halfScreenTopMargin) {
            fraction = (topMargin - halfScreenTopMargin) / (float) (SCREEN_HEIGHT - halfScreenTopMargin);
            minAlpha = 0f;
            maxAlpha = 0.5f;

        } else {
            // Above the half position the minimum and maximum are equal, so alpha stays at 0.5
            // whatever the fraction.
            fraction = (topMargin - 0) / (halfScreenTopMargin - 0f);
            minAlpha = 0.5f;
            maxAlpha = 0.5f;
        }
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1f) {
            fraction = 1f;
        }
        float alpha = minAlpha + (maxAlpha - minAlpha) * (1f - fraction);
        mMaskView.setAlpha(alpha);
    }

    /**
     * Builds a new interpolator on each call, so no animation shares interpolator state with
     * another.
     */
    private Interpolator getBezierInterpolator() {
        return new MenuCubicBezierInterpolator(0.41f, 0.05f, 0.1f, 1f);
    }

    /**
     * Upward drags are taken only in mode "2" from half, to pull the panel to full screen.
     * Downward drags are always taken in the header area and otherwise only when the top page does
     * not consume the touch.
     */
    private boolean shouldInterceptTouch(MotionEvent event, boolean orientationUp) {
        if (TextUtils.equals(screenMode, "1") && orientationUp) {
            return false;
        }
        if (TextUtils.equals(mStatus, "full") && orientationUp) {
            return false;
        }
        if (orientationUp) {
            return true;
        }
        Context context = SwanAppRuntime.getApplication();
        // The height of the status bar offset plus the action bar, measured from the panel's own
        // top because getY is local.
        float statusBarHeight = SwanAppUIUtils.getStatusBarOffset()
                + context.getResources().getDimensionPixelSize(R.dimen.swan_app_action_bar_height);
        if (event.getY() < statusBarHeight) {
            return true;
        }
        ISwanPageManager swanPageManager = SwanAppController.getInstance().getPageManager();
        if (swanPageManager == null) {
            return false;
        }
        SwanAppBaseFragment fragment = swanPageManager.getTopFragment();
        if (fragment == null) {
            return false;
        }
        // With no page manager or top fragment, the touch is left to the children.
        return !fragment.consumesTouch(event, orientationUp);
    }

    /**
     * Pending shows the line with a shadow and its shadow colour; otherwise the shadow is cleared
     * and the plain line colour is used.
     */
    private void setLineViewBg(boolean pending) {
        if (DEBUG) {
            Log.d("SwanAppHalfScreenView", "setLineViewBg:" + pending);
        }
        if (lineView == null) {
            return;
        }
        if (pending) {
            lineView.setShadowColor(AppRuntime.getAppContext().getResources()
                    .getColor(R.color.swan_app_half_screen_line_shadow_color));
            lineView.setColor(AppRuntime.getAppContext().getResources()
                    .getColor(R.color.swan_app_half_screen_line_color_with_shadow));
        } else {
            lineView.setShadowColor(Color.TRANSPARENT);
            lineView.setColor(AppRuntime.getAppContext().getResources()
                    .getColor(R.color.swan_app_half_screen_line_color));
        }
    }

    @Override
    public void onNightModeChanged(boolean oldMode, boolean fromAppJs) {
        if (skinDecorator == null) {
            skinDecorator = new SwanAppSkinDecorator();
        }
        // When oldMode is true the night skin is added to this view, otherwise it is removed.
        if (oldMode) {
            skinDecorator.addNightSkin(this);
        } else {
            skinDecorator.removeNightSkin(this);
        }
        // Only changes that came from the app's script are sent on through the messenger.
        if (fromAppJs) {
            SwanMsgCooker cooker = new SwanMsgCooker(5);
            SwanAppMessenger.getInstance().send(cooker.cook());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Velocity tracking exists only while attached; without it onTouchEvent skips tracking and
        // finishDrag skips the fling check.
        mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Returns null when there is no page manager or top fragment, and the callers then skip their
     * menu updates.
     */
    private SwanAppActionBar getActionBar() {
        ISwanPageManager swanPageManager = SwanAppController.getInstance().getPageManager();
        if (swanPageManager == null) {
            return null;
        }
        SwanAppBaseFragment fragment = swanPageManager.getTopFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getSwanAppActionBar();
    }

    /**
     * Returns true only when the state actually changed, which setViewOutline uses to vibrate once
     * per change.
     */
    private boolean setRoundCorners(boolean enabled) {
        if (roundCornersEnabled == enabled) {
            return false;
        }
        roundCornersEnabled = enabled;
        if (roundCornersEnabled) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
        } else {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0);
                }
            });
        }
        return true;
    }

    /**
     * Pairs the snapshot taken when the drag was intercepted with the current display state and
     * dispatches the combined event to the core runtime.
     */
    public void notifyDisplayChange() {
        SwanDisplayChangeEvent preEvent = displayChangeEvent;
        SwanDisplayChangeEvent curEvent = SwanDisplayChangeEvent.capture();
        SwanDisplayChangeEvent event = SwanDisplayChangeEvent.of(preEvent, curEvent);
        SwanAppCoreRuntime.getInstance().dispatchDisplayChange(event);
    }
}
