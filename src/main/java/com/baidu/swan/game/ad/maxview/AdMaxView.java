/*
 * Runs a full-screen portrait video ad with a web view panel that slides over the video. The
 * constructor pulls views from AdMaxViewUI and wires the container's scroll, release and fling
 * callbacks, the video holder's touch and click callbacks, the player listener, the tips view, the
 * user info and the popover controller. Gestures move the container's top margin between
 * mVideoHeight, where the video plays, and the container's minimum top margin, where the video
 * pauses, by animation or by a snap in setExpanded. Player callbacks send tracking events through
 * AlsSender and run a 100 ms handler loop that drives the tips countdown.
 */
package com.baidu.swan.game.ad.maxview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.IAdVideoPlayerListener;
import com.baidu.swan.game.ad.interfaces.IAdView;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;
import com.baidu.swan.game.ad.statistics.AlsSender;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.view.RewardVideoView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMaxView {
    private final AdPortraitVideoInfo videoInfo;
    private final Context mContext;
    private final IAdView adView;
    private IAdVideoPlayer player;
    private final AlsSender alsSender;
    private final Handler handler = new Handler();
    private ValueAnimator animator;
    /**
     * Fraction of mVideoHeight the top margin must reach, when the finger has lifted, for a
     * release to settle in the expanded state; with stillDown the bar is 0.8 instead, so for a
     * 2000 px height a margin of 500 expands on lift but needs 1600 while still down.
     */
    private static final double JUPITER_VIDEO_SWIPE_THRESHOLD = 0.2;
    /**
     * Set to the display height in initView and used as the expanded top margin; while it stays 0,
     * tryMoveWebView does nothing.
     */
    private int mVideoHeight = 0;
    /**
     * Measured height of the container read once during setup; upListener treats a margin equal to
     * it as a rest position.
     */
    private int collapsedHeight = 0;
    /**
     * Sum of the y scroll deltas since the last release; reset on each release and when the
     * popover closes.
     */
    private int scrollDistance = 0;
    private WebViewContainer webViewContainer;
    private int mDuration = 0;
    private AdVideoUserInfoContainer userInfoContainer;
    /**
     * Set by tips, user info and popover clicks and by collapsing; nothing here sets it back to
     * false, and once true the countdown is stopped on every progress tick.
     */
    private boolean userInteracted = false;
    private boolean expanded = true;
    private AdVideoImmersiveTipsView immersiveTipsView;
    private VideoViewHolder videoViewHolder;
    private RewardVideoView rewardVideoView;
    private RelativeLayout containerLayout;
    private FrameLayout popoverContainer;
    private AdImageVIew coverImage;
    private RelativeLayout coverLayout;
    private AdWebviewPopoverController popoverController;
    private final AdMaxViewUI adMaxViewUI;

    /**
     * videoInfo is read at once for its monitors, so it must not be null.
     */
    public AdMaxView(final Context context, final AdPortraitVideoInfo videoInfo, final IAdView adView) {
        mContext = context;
        this.videoInfo = videoInfo;
        this.adView = adView;
        alsSender = new AlsSender(context, videoInfo.getMonitors());
        adMaxViewUI = new AdMaxViewUI(context,videoInfo,adView);
        initView();
    }

    /**
     * If any of the five core views is missing, setup stops here, mVideoHeight stays 0 and no
     * listeners are wired. mVideoHeight is set before the setup calls because the listeners they
     * install read it.
     */
    private void initView() {

        coverImage = adMaxViewUI.getLogoView();
        containerLayout  = adMaxViewUI.getRootLayout();
        rewardVideoView = adMaxViewUI.getRewardVideoView();
        popoverContainer = adMaxViewUI .getContentLayout();
        coverLayout = adMaxViewUI.getCoverLayout();
        if (coverLayout == null || popoverContainer == null || rewardVideoView == null || containerLayout == null || coverImage == null) {
            return;
        }
        mVideoHeight = CommonUtils.getDisplayHeight(mContext);
        setupWebView();
        setupVideoPlayer();
        setupTipsView();
        setupUserInfo();
        attachPopover(popoverContainer,  videoInfo);
    }

    private void setupWebView() {
        webViewContainer = adMaxViewUI.getWebViewContainer();
        collapsedHeight = webViewContainer.getMeasuredHeight();
        if (webViewContainer != null) {
            webViewContainer.setOnScrollChangeListener(scrollCallback);
            webViewContainer.setOnUpListener(upListener);
            // Returning true consumes the fling and replaces it with a full move: with down set
            // and the margin at most mVideoHeight it collapses, otherwise with the margin at or
            // above the minimum it expands.
            webViewContainer.setInterceptFlingListener(new WebViewContainer.InterceptFlingListener() {
                @Override
                public boolean onInterceptFling(boolean down) {
                    if (down && webViewContainer.getTopMargin() <= mVideoHeight) {
                        moveTo(false);
                        return true;
                    } else if (!down && (webViewContainer.getTopMargin() >= webViewContainer.getMinTopMargin())) {
                        moveTo(true);
                        return true;
                    }
                    return false;
                }
            });
            webViewContainer.setInterceptScrollLister(new WebViewContainer.InterceptScrollLister() {
                @Override
                public boolean shouldInterceptScroll() {
                    // The container takes over a scroll only while the web page is at its top, so
                    // the page scrolls its own content first.
                    return adView.getWebViewScrollY() <= 0;
                }
            });
        }
    }

    private void setupVideoPlayer() {
        videoViewHolder = adMaxViewUI.getVideoViewHolder();
        videoViewHolder.setInterceptOnTouchListener(new VideoViewHolder.OnOuterTouchListener() {
            @Override
            public void onOuterTouch(View v, MotionEvent event) {
                // Touches on the video are forwarded to the container, so a drag that starts on
                // the video still moves the panel.
                if (webViewContainer != null) {
                    webViewContainer.dispatchTouchEvent(event);
                }
            }

            @Override
            public void onOuterClick() {
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.putOpt("costUrl", videoInfo.getCostUrl());
                } catch (JSONException exception) {

                }
                adView.dispatchEvent(videoInfo.getClickUrl(), extraJson);
            }

            @Override
            public void onCloseClick() {
                // fromClick is false, so only vplayend is reported, not vclose.
                close(false);
            }
        });

        player = adMaxViewUI.getPlayer();

        player.setPlayerListener(new IAdVideoPlayerListener() {
            @Override
            public void onPrepared() {
                // Cached so reportEvent can report the full length when the position reads 0 at
                // the end.
                mDuration = player.getDuration();
                if (immersiveTipsView != null) {
                    immersiveTipsView.bringToFront();
                }
            }

            @Override
            public boolean isPlaying() {
                reportEvent("vplayend");
                return false;
            }

            @Override
            public void onCompletion() {
                // Counting completions lets the next onStart of the looping video report
                // vrepeatedplay instead of vstart.
                playCount++;
                reportEvent("vplayend");
            }

            @Override
            public void onResume() {
                playStarted = true;
                reportEvent("vcontinueplay");
            }

            @Override
            public void onStart() {
                playStarted = true;
                if (playCount == 0) {
                    reportEvent("vstart");
                } else {
                    reportEvent("vrepeatedplay");
                }
                if (coverLayout != null) {
                    coverLayout.setVisibility(View.INVISIBLE);
                }
                startTimer();
            }

            @Override
            public void onPause() {
                // playStarted makes vpause fire once per run, however many pause callbacks arrive.
                if (playStarted) {
                    playStarted = false;
                    reportEvent("vpause");
                    stopTimer();
                }
            }
        });
    }

    private void setupTipsView() {
        immersiveTipsView = adMaxViewUI.getImmersiveTipsView();
        if (immersiveTipsView != null) {
            immersiveTipsView.setOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        userInteracted = true;
                        tryMoveWebView(false, true);
                    } else {
                        tryMoveWebView(true, true);
                    }
                }
            });
        }
    }

    private void setupUserInfo() {
        userInfoContainer = adMaxViewUI.getUserInfoContainer();
        userInfoContainer.setOnClickCallback(new AdVideoUserInfoContainer.ClickCallback() {
            @Override
            public void onCallback(boolean fromArea) {
                userInteracted = true;
                if (fromArea) {
                    tryMoveWebView(false, true);
                }
            }
        });
    }

    /**
     * Does nothing if the container or the video info is null, leaving popoverController null.
     */
    private void attachPopover(ViewGroup container, AdPortraitVideoInfo videoInfo) {
        if (container == null || videoInfo == null) {
            return;
        }
        popoverController = new AdWebviewPopoverController(container, videoInfo);
        popoverController.setOuterListener(new AdWebviewPopoverController.OuterListener() {
            @Override
            public void onPopClick(boolean fromArea) {
                userInteracted = true;
                if (fromArea) {
                    tryMoveWebView(false, true);
                }
            }

            @Override
            public void onPopHeight(int h) {
                if (webViewContainer != null) {
                    int currentHeightFromBottom = mVideoHeight - webViewContainer.getTopMargin();
                    int delta = Math.max(0, h - currentHeightFromBottom);
                    animateWebView(false, true, delta);
                }
                setUserInfoVisibility(View.GONE, true);

            }

            @Override
            public void onPopClosed() {
                // Clears the dark background and the pending drag so the next release starts from
                // zero.
                setBackgroundAlpha(0f);
                scrollDistance = 0;
                if (immersiveTipsView != null) {
                    immersiveTipsView.showExpandIcon();
                }

            }

            @Override
            public void onPopShown(boolean animated, boolean collapse) {
                if (webViewContainer != null) {
                    if (collapse) {
                        moveTo(true);
                    }
                }
                setUserInfoVisibility(View.VISIBLE, true);
            }


        });
    }

    /**
     * Each scroll step updates the tips progress, popover alpha and background from the current
     * margin. With mVideoHeight 2000 and minimum 400 the range is 1600; a margin of 1200 gives
     * progress 0.75 and alpha 0.5. The detail event 3 is posted once until setExpanded resets the
     * flag.
     */
    private WebViewContainer.OnScrollChangedCallback scrollCallback = new WebViewContainer.OnScrollChangedCallback() {
        @Override
        public void onScrollChanged(int x, int y) {
            if (videoViewHolder == null || player == null || webViewContainer == null) {
                return;
            }
            scrollDistance += y;
            float distance = mVideoHeight - webViewContainer.getMinTopMargin();
            if (immersiveTipsView != null) {
                float remainProgress = webViewContainer.getTopMargin() / distance;
                immersiveTipsView.onSwipeProgress(remainProgress);
            }
            if (popoverController != null) {
                popoverController.updatePopAlpha(webViewContainer.getTopMargin(), mVideoHeight, webViewContainer.getMinTopMargin());
            }
            float alpha = (float) (mVideoHeight - webViewContainer.getTopMargin()) / distance;
            setBackgroundAlpha(alpha);
            if (!scrollEventSent) {
                scrollEventSent = true;
                BdEventBus.ciC.Um().post(new AdVideoDetailEvent(3));
            }
        }
    };

    /**
     * Decides where the panel settles when the finger lifts, in order: a near tap while collapsed,
     * a margin already at a rest position, a partial move to fit the popover, then a full move by
     * threshold.
     */
    private WebViewContainer.OnUpListener upListener = new WebViewContainer.OnUpListener() {
        @Override
        public void onUp(boolean stillDown) {
            if (webViewContainer == null) {
                return;
            }
            int margin = webViewContainer.getTopMargin();
            if (Math.abs(scrollDistance) < 5 && !expanded) {
                // A tap without real movement while collapsed expands the web view again
                scrollDistance = 0;
                moveTo(true);
                return;
            }
            scrollDistance = 0;
            // At a rest position no animation is needed; the state is snapped directly, collapsed
            // if the finger is still down.
            if (margin == webViewContainer.getMinTopMargin() || margin == collapsedHeight) {
                setExpanded(!stillDown);
                return;
            }
            double threshold = stillDown ? 0.8 : JUPITER_VIDEO_SWIPE_THRESHOLD;
            // This local shadows the field and only holds the threshold decision.
            boolean expanded = webViewContainer.getTopMargin() * 1.0 / (mVideoHeight * 1.0) >= threshold;
            boolean showPopover = popoverController != null && popoverController.isPopVisible() && expanded;
            if (showPopover) {
                int currentDistance = mVideoHeight - margin;
                // Snaps to the popover's height when still down or at least half of it is exposed.
                // With mVideoHeight 2000, margin 1700 and popHeight 400, 300 is exposed, delta is
                // 100 and autoExpand is false, so the panel rises 100 px to expose exactly 400.
                if (stillDown || currentDistance >= popoverController.getPopHeight() / 2) {
                    int delta = Math.abs(currentDistance - popoverController.getPopHeight());
                    boolean autoExpand = currentDistance > popoverController.getPopHeight();
                    animateWebView(autoExpand, true, delta);
                    return;
                }
            }
            moveTo(expanded);
        }
    };

    /**
     * Not forced, so the request is dropped while another animation runs.
     */
    private void moveTo(boolean expand) {
        tryMoveWebView(expand, false);
    }

    /**
     * Guards on everything moveWebView needs, including a positive mVideoHeight.
     */
    private void tryMoveWebView(boolean expand, boolean forceImmediately) {
        if (mVideoHeight <= 0 || videoViewHolder == null || webViewContainer == null || player == null) {
            return;
        }
        moveWebView(expand, forceImmediately);
    }

    /**
     * Passes -1 so animateWebView does a full move to one of the rest positions.
     */
    public void moveWebView(boolean expand, boolean forceImmediately) {
        animateWebView(expand, forceImmediately, -1);
    }

    /**
     * Runs a 250 ms animation from 0 to 1 and on each frame moves the margin by the fraction
     * gained since the last frame times step, and shifts the container's scroll by the same amount
     * in the other direction. A non-forced call is ignored while one is running.
     */
    public void animateWebView(final boolean expand, boolean forceImmedi, int distance) {
        if (videoViewHolder == null || webViewContainer == null) {
            return;
        }
        if (!forceImmedi && isAnimating()) {
            return;
        }
        // -1 means a full expand or collapse, any other value is a partial move by that distance
        final boolean isFullAnim = distance == -1;
        // Cancelling a running Android animator also delivers its onAnimationEnd, so the old run's
        // end handler still snaps its state before this one starts.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final int totalDistance;
            final int step;
            float lastValue = 0;
            float currentY;
            int currentTop;

            {
                if (expand) {
                    totalDistance = mVideoHeight - webViewContainer.getTopMargin();
                } else {
                    totalDistance = webViewContainer.getTopMargin() - webViewContainer.getMinTopMargin();
                }
                step = isFullAnim ? totalDistance : distance;
                currentTop = webViewContainer.getTopMargin();
                currentY = videoViewHolder.getY();
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (webViewContainer == null || animation == null) {
                    return;
                }
                float value = (float) animation.getAnimatedValue();
                if (expand) {
                    // The int cast drops fractions each frame, so the total can fall a few pixels
                    // short; the end handler snaps to the exact target.
                    int dis = (int) ((value - lastValue) * step);
                    currentY += dis;
                    currentTop += dis;
                    webViewContainer.scrollBy(0, -dis);
                    webViewContainer.setTopMargin(currentTop);
                } else {
                    final int dis = (int) ((value - lastValue) * step);
                    currentY -= dis;
                    currentTop -= dis;
                    webViewContainer.scrollBy(0, dis);
                    webViewContainer.setTopMargin(currentTop);
                }
                lastValue = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A full move finishes through setExpanded; a partial one snaps the exposed height
                // to the popover height.
                if (isFullAnim) {
                    setExpanded(expand);
                } else {
                    scrollToOffset(popoverController.getPopHeight());
                }
                if (popoverController != null) {
                    popoverController.notifyPopClosed();
                }
            }
        });
        animator.start();
    }

    /**
     * offset is the exposed height, mVideoHeight minus the margin, and must lie from 0 to
     * mVideoHeight minus the minimum margin or nothing happens. With mVideoHeight 2000, margin
     * 1650 and offset 400, the scroll moves 50 and the margin becomes 1600.
     */
    private void scrollToOffset(int offset) {
        if (videoViewHolder == null || webViewContainer == null || offset < 0 || offset > mVideoHeight - webViewContainer.getMinTopMargin()) {
            return;
        }
        final int curOffset = mVideoHeight - webViewContainer.getTopMargin();
        int distance = offset - curOffset;
        webViewContainer.scrollBy(0, distance);
        webViewContainer.setTopMargin(mVideoHeight - offset);
        if (popoverController != null) {
            popoverController.updatePopAlpha(webViewContainer.getTopMargin(), mVideoHeight, webViewContainer.getMinTopMargin());
        }
    }

    /**
     * Puts the panel exactly at a rest position and applies everything tied to it: playback, the
     * detail event (1 expanded, 2 collapsed), tips progress, popover alpha, cover visibility and
     * background. Collapsing also marks user interaction.
     */
    private void setExpanded(boolean expand) {
        if (webViewContainer == null || player == null) {
            return;
        }
        if (expand) {
            this.expanded = true;
            int distance = -(mVideoHeight - webViewContainer.getTopMargin());
            webViewContainer.scrollBy(0, distance);
            webViewContainer.setTopMargin(mVideoHeight);
            if (!player.isPlaying()) {
                player.resume();
            }
            BdEventBus.ciC.Um().post(new AdVideoDetailEvent(1));
            if (immersiveTipsView != null) {
                immersiveTipsView.onSwipeProgress(1f);
            }
            if (popoverController != null) {
                popoverController.updatePopAlpha(webViewContainer.getTopMargin(), mVideoHeight, webViewContainer.getMinTopMargin());
            }
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
            setBackgroundAlpha(0);
        } else {
            this.expanded = false;
            userInteracted = true;
            webViewContainer.scrollBy(0, webViewContainer.getTopMargin() - webViewContainer.getMinTopMargin());
            webViewContainer.setTopMargin(webViewContainer.getMinTopMargin());
            player.pause();
            BdEventBus.ciC.Um().post(new AdVideoDetailEvent(2));
            if (immersiveTipsView != null) {
                immersiveTipsView.onSwipeProgress(0f);
            }
            if (popoverController != null) {
                popoverController.updatePopAlpha(webViewContainer.getTopMargin(), mVideoHeight, webViewContainer.getMinTopMargin());
            }
            if (coverImage != null) {
                coverImage.setVisibility(View.GONE);
            }
            setBackgroundAlpha(1);
        }
        // Cleared so the next drag posts the scroll detail event again.
        scrollEventSent = false;
    }

    private void setBackgroundAlpha(float alpha) {
        if (webViewContainer == null) {
            return;
        }
        // The overlay is black at 0.6 times alpha, so fully collapsed gives 60 percent opacity and
        // expanded is transparent.
        String bgColor = CommonUtils.toAlphaColorHex(0.6f * alpha, "000000");
        int resId = alpha > 0.5 ? R.color.ad_max_view_bg_dark : R.color.ad_max_view_bg_light;
        webViewContainer.setBackgroundColor(Color.parseColor(bgColor));
    }

    private boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public View getView() {
        // Returns null once close has run.
        return containerLayout;
    }

    /**
     * cur_time is sent in whole seconds, so 15300 ms becomes "15"; a vplayend at position 0 uses
     * the cached duration. Without a player only play_mode, if any, is sent.
     */
    private void reportEvent(String event) {
        HashMap<String, String> data = new HashMap<>();
        if (player != null) {
            int curTime = player.getCurrentPosition();
            if (TextUtils.equals(event, "vplayend") && curTime == 0) {
                curTime = mDuration;
            }
            data.put("cur_time", String.valueOf(curTime / 1000));
            data.put("da_area", "hot");
        }
        if (TextUtils.equals(event, "vcontinueplay")) {
            data.put("play_mode", "0");
        } else if (TextUtils.equals(event, "vrepeatedplay")) {
            data.put("play_mode", "0");
        }
        if (alsSender != null) {
            alsSender.sendEvent(event, data);
        }
    }

    /**
     * Reposts itself every 100 ms while a player exists, until stopTimer clears the handler.
     */
    private final Runnable progressUpdater = new Runnable() {
        public void run() {
            if (player != null) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                updateProgress(position, duration);
                handler.postDelayed(progressUpdater, 100);
            }
        }
    };

    private int playCount = 0;
    private boolean playStarted = false;

    /**
     * A 15000 ms video at position 11500 leaves 3500 ms, which gives 3 and starts the countdown at
     * 3.
     */
    private void updateProgress(int left, int duration) {
        if (immersiveTipsView == null) {
            return;
        }
        if (userInteracted) {
            immersiveTipsView.stopCountdown(false);
            return;
        }
        // left is the play position. The countdown starts once duration minus position is 4
        // seconds or less, which includes negative values.
        int countdown = (duration - left) / 1000;
        if (countdown <= 4) {
            immersiveTipsView.startCountdown(countdown);
        }
    }

    private void startTimer() {
        // Clears any loop already queued so only one progress loop runs at a time.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(progressUpdater, 0);
    }

    private void stopTimer() {
        handler.removeCallbacksAndMessages(null);

    }

    private boolean scrollEventSent;

    public void setUserInfoVisibility(final int visibility, boolean animated) {
        if (userInfoContainer == null) {
            return;
        }
        if (animated) {
            // Any visibility other than VISIBLE fades the view out over 240 ms.
            userInfoContainer.fade(240, (visibility == View.VISIBLE));
        } else {
            userInfoContainer.setVisibility(visibility);
        }
    }

    public void start(String videoUrl) {
        if (rewardVideoView != null) {
            VideoParams params = new VideoParams();
            params.autoPlay = true;
            params.showControls = false;
            params.showPlayButton = false;
            params.showCenterPlayButton = false;
            params.showProgress = false;
            params.objectFit = "fill";
            // Looping makes the player cycle through onCompletion and onStart, which drives the
            // repeated-play events.
            params.loop = true;
            params.slaveId = adView.getSlaveId();
            rewardVideoView.play(videoUrl, params);
        }

    }

    public AdImageVIew getCoverImage() {
        return coverImage;
    }

    public void close(boolean fromClick) {
        // Events are reported first, before the timer stops and the views are released.
        if (fromClick) {
            reportEvent("vclose");
        }
        reportEvent("vplayend");
        stopTimer();
        destroyUI();
        if (containerLayout != null) {
            containerLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ad_max_view_exit));
            adView.isViewVisible(containerLayout);
            // Nulling the container makes a second close skip the exit animation and makes getView
            // return null.
            containerLayout = null;
        }
    }

    /**
     * Releases the views held by AdMaxViewUI and the popover; close calls this after reporting its
     * events.
     */
    public void destroyUI(){
        adMaxViewUI.releaseViews();
        if (popoverController != null) {
            popoverController.release();
        }
    }
}
