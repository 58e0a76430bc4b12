/*
 * Shows an ad's app icon, app name and title in a bar, turns taps on them into a ClickCallback,
 * and drives an enhance button from a per-second countdown. bindData fills the views, subscribes
 * to AdVideoDetailEvent so outside events can pause or resume the countdown, and builds the
 * enhance button. It then starts the timer, whose ticks push elapsed seconds into the button until
 * the button's animation ends. A touch that drags 5 px or more is swallowed on release, so a drag
 * never counts as a click. release undoes bindData: it stops the timer and animations, detaches
 * the view and unsubscribes using the same eventBusKey.
 */
package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.IEnhancementBtnListener;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.utils.CountDownTimer;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AdVideoUserInfoContainer extends FrameLayout {

    private ClickCallback clickCallback = null;

    private View infoBar;

    private RelativeLayout containerLayout;
    private LinearLayout infoLayout;

    private SimpleDraweeView iconView;

    private TextView mTitle;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, the origin for the drag test in
     * dispatchTouchEvent.
     */
    private int downX;
    private int downY;

    /**
     * Set once a gesture moves 5 px or more from the down point; cleared on the following up or
     * cancel.
     */
    boolean isMoved = false;

    private TextView iconTextView;
    private TextView appNameView;

    private AlphaAnimation fadeAnimation;
    private AdEnhanceButtonView enhanceButton;

    private CountDownTimer countDownTimer;

    /**
     * Same identity is used to subscribe in registerEventListener and to unregister in release, so
     * each instance removes only its own listener.
     */
    private final Object eventBusKey = new Object();
    /**
     * Cleared by event type 2 and set again by type 1; while it is cleared, event type 4 leaves
     * the countdown paused.
     */
    private boolean canResumeTimer = true;
    /**
     * Set when the enhance button's animation ends; the next tick then cancels and drops the
     * countdown.
     */
    private boolean isEnhanceDismissed;

    // 处理手势
    private GestureDetector mGestureDetector;

    public AdVideoUserInfoContainer(Context context) {
        this(context, null);
    }

    public AdVideoUserInfoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoUserInfoContainer(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_video_user_info_container, this);
        mTitle = findViewById(R.id.user_info_title);
        containerLayout = findViewById(R.id.user_info_container);
        infoLayout = findViewById(R.id.user_info_layout);
        iconView = findViewById(R.id.user_info_icon);
        iconTextView = findViewById(R.id.user_info_icon_text);
        appNameView = findViewById(R.id.user_info_app_name);
        infoBar = findViewById(R.id.user_info_bar);
        mGestureDetector = new GestureDetector(getContext(), new UserInfoGestureListener());
    }

    /**
     * Detaches first because ViewGroup.addView throws if the view already has a parent; the bar
     * spans the parent's width and wraps its content height.
     */
    public void addToParent(ViewGroup parent) {
        removeFromParent();
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Always returns true. The order matters: the event listener ignores events while no timer
     * exists, and the enhance button must exist before the first tick updates it.
     */
    public boolean bindData(AdPortraitVideoInfo videoInfo) {
        infoBar.getLayoutParams().height = CommonUtils.dpToPx(100.0f);

        setVisibility(VISIBLE);
        setTag(videoInfo);

        // Icon choice: a non-empty icon URL shows the image over a placeholder; otherwise the
        // first character of a non-empty app name becomes a text icon, e.g. Maps gives M;
        // otherwise both icon views are hidden.
        if (!TextUtils.isEmpty(videoInfo.getIcon())) {
            // show icon drawee
            iconTextView.setVisibility(GONE);
            iconView.getHierarchy().setPlaceholderImage(R.drawable.ad_icon_placeholder, ScalingUtils.ScaleType.CENTER_CROP);
            iconView.setImageURI(Uri.parse(videoInfo.getIcon()));

        } else if (!TextUtils.isEmpty(videoInfo.getAppName())) {
            // show icon text
            iconView.setVisibility(GONE);
            iconTextView.setText(videoInfo.getAppName().substring(0, 1));
            iconTextView.setVisibility(VISIBLE);

        } else {
            iconView.setVisibility(GONE);
            iconTextView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(videoInfo.getAppName())) {
            appNameView.setText(videoInfo.getAppName());
        }

        if (!TextUtils.isEmpty(videoInfo.getTitle())) {
            mTitle.setText(videoInfo.getTitle());
        } else {
            mTitle.setVisibility(GONE);
        }

        registerEventListener();

        initEnhanceButton(videoInfo);

        // The 100000 here must match the constant in onTick, which derives elapsed time from it.
        countDownTimer = new CountDownTimer(100000L, 1000L)
                .setListener(new CountDownTimer.StatusListener() {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds the time used so far to whole seconds, e.g. 97000 ms left gives
                        // 3, and 96400 ms left gives round(3.6) = 4.
                        int elapsedSeconds = Math.round((100000L
                                - millisUntilFinished) / 1000.f);
                        // Once the enhance button's animation has ended, the timer stops itself
                        // and is nulled, which also makes later bus events do nothing.
                        if (isEnhanceDismissed) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                            return;
                        }
                        if (null != enhanceButton) {
                            enhanceButton.update(elapsedSeconds);
                        }

                    }

                    @Override
                    public void onStart() {
                    }
                });
        countDownTimer.start();

        bindClickListeners();

        return true;
    }

    private void initEnhanceButton(AdPortraitVideoInfo videoInfo) {
        // The button's click is reported through the same callback as the bar's other views.
        enhanceButton = new AdEnhanceButtonView(getContext(),
                (FrameLayout) findViewById(R.id.enhance_button_container), findViewById(R.id.enhance_button));
        enhanceButton.setEnhanceBtnListener(new IEnhancementBtnListener() {

            @Override
            public void onButtonShow() {
            }

            @Override
            public void onClick() {
                if (clickCallback != null) {
                    clickCallback.onCallback(true);
                }
            }

            @Override
            public void onButtonHide() {
            }

            @Override
            public void onButtonAnimationEnd() {
                // Read by the countdown's next tick, which then cancels the timer.
                isEnhanceDismissed = true;
            }

            @Override
            public void onButtonAnimationStart() {
            }

        });
        enhanceButton.setData(videoInfo);
    }

    /**
     * Icon, text icon, app name, title and the bar itself share one listener, so a tap on any of
     * them reports onCallback(true).
     */
    private void bindClickListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallback != null) {
                    clickCallback.onCallback(true);
                }
                // Also reports the click to the analytics auto-track helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        iconView.setOnClickListener(clickListener);
        iconTextView.setOnClickListener(clickListener);
        appNameView.setOnClickListener(clickListener);
        mTitle.setOnClickListener(clickListener);

        setOnClickListener(clickListener);
    }

    /**
     * Fades the whole container; same as startFade with skipDisplayed true.
     */
    public void fade(long duration, boolean fadein) {
        startFade(duration, fadein, true);
    }

    /**
     * Cancels any previous fade before starting a new one from 0 to 1 or from 1 to 0. setFillAfter
     * keeps the end alpha after the animation finishes, so a fade-out stays invisible. With
     * skipDisplayed the whole container fades; otherwise only the enhance button and the info
     * layout fade, sharing one animation.
     */
    public void startFade(long duration, boolean fadein, boolean skipDisplayed) {
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
            fadeAnimation = null;
        }

        if (fadein) {
            fadeAnimation = new AlphaAnimation(0, 1);
        } else {
            fadeAnimation = new AlphaAnimation(1, 0);
        }

        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);

        if (skipDisplayed) {
            containerLayout.startAnimation(fadeAnimation);
        } else {

            if (enhanceButton instanceof View) {
                enhanceButton.startAnimation(fadeAnimation);
            }
            infoLayout.startAnimation(fadeAnimation);
        }

    }

    /**
     * Resets the enhance button's transitions and stops any running fade; used by release.
     */
    private void cancelAnimations() {
        if (enhanceButton != null) {
            enhanceButton.resetTransitions();
        }

        if (fadeAnimation != null) {
            fadeAnimation.cancel();
            fadeAnimation = null;
        }
    }

    public void setOnClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    public interface ClickCallback {
        void onCallback(boolean isClick);
    }

    /**
     * Hides and detaches the bar and stops everything bindData started; unregistering eventBusKey
     * ends the event listener.
     */
    public void release() {
        setVisibility(GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        cancelAnimations();
        removeFromParent();
        BdEventBus.ciC.Um().unregister(eventBusKey);
    }

    private void removeFromParent() {
        // instanceof is false for null, so a view with no parent is left alone.
        View view = (View) getParent();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeView(this);
        }
    }

    /**
     * Event types change the countdown: 1 resumes it and sets canResumeTimer, 2 pauses it and
     * clears the flag, and 3 and 5 pause it without touching the flag. Type 4 resumes only while
     * canResumeTimer is set; the flag starts true. Other types, and any event while no timer
     * exists, are ignored.
     */
    private void registerEventListener() {
        BdEventBus.ciC.Um().a(eventBusKey, AdVideoDetailEvent
                .class, 1, new Action<AdVideoDetailEvent>() {
            @Override
            public void call(AdVideoDetailEvent event) {
                if (countDownTimer == null) {
                    return;
                }

                switch (event.eventType) {
                    case 1:
                        canResumeTimer = true;
                        countDownTimer.resume();
                        break;

                    case 2:
                        canResumeTimer = false;
                        countDownTimer.pause();
                        break;

                    case 3:
                    case 5:
                        countDownTimer.pause();
                        break;

                    case 4:
                        if (canResumeTimer) {
                            countDownTimer.resume();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates measure the drag in screen space, independent of where this view sits.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                float dy = y - downY;
                // A drag counts once either axis moves 5 px, e.g. down at (100, 200) and a move to
                // (103, 206) gives dy = 6, so isMoved is set.
                if (Math.abs(dx) >= 5 || Math.abs(dy) >= 5) {
                    isMoved = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // After a drag the up event is consumed here without reaching super, so neither
                // this view nor its children see the release and no click fires.
                if (isMoved) {
                    isMoved = false;
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears the flag and still dispatches normally.
                if (isMoved) {
                    isMoved = false;
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Feeds the gesture detector but keeps the default return value, so click handling through
     * super is unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Double taps fall through to the default listener, which returns false.
     */
    private static class UserInfoGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }
}
