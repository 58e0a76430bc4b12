/*
 * Builds and drives a rewarded-video ad screen. A subclass supplies the root layout, the ad HTML
 * and the container setup. The constructor finds the video view, the controls and the ad area,
 * then fills the ad area with either a web view loaded from the subclass HTML or an inflated
 * default card. The host calls start, then onPrepared and showRewardViews, then onPause or
 * onResume as needed, and finally onVideoEnd or onVideoError. showRewardViews and onResume post a
 * repeating task on the shared handler that reads the player position to update the countdown,
 * progress bar and control visibility. When playback ends or fails, an end frame replaces the
 * controls and gets its own close button; release stops the task and destroys the web views.
 */
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.AdCallBackManager;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;
import com.baidu.swan.game.ad.request.AdNetRequest;
import com.baidu.swan.game.ad.statistics.AdStatisticsManager;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.utils.GDTUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 激励视频基础样式
 */
public abstract class BaseRewardView {

    public Context mContext;
    /**
     * 根View
     */
    private View rootView;
    /**
     * 广告区域的网页
     */
    private RewardLoadWebView webView;
    /**
     * 倒计时文字组件
     */
    private TextView countdownText;
    /**
     * 关闭组件
     */
    private TextView closeButton;
    /**
     * Created only in addCloseButton, so it stays null until the end frame is shown.
     */
    private TextView endCloseButton;
    /**
     * 倒计时与关闭组件之间的分割线
     */
    private View countdownDivider;
    private ProgressBar mProgressBar;
    /**
     * This and endFrameWebView are created only by showEndFrame, at most one of them per call, and
     * release destroys and clears them.
     */
    private InteractiveEndFrameView interactiveEndFrame;
    private RewardLoadWebView endFrameWebView;
    private RelativeLayout contentLayout;
    /**
     * Video length in milliseconds, refreshed in onPrepared and on every countdown tick;
     * progressTask uses it as the upper bound for progress and as its stop condition.
     */
    private int mDuration;
    protected Resources mResources;
    private RelativeLayout adContainer;
    private LinearLayout controlLayout;
    private ImageView volumeIcon;
    private RewardVideoView videoView;
    /**
     * The only handler for the progress loop; startTimer and stopTimer remove all of its
     * callbacks, so at most one loop is pending at a time.
     */
    private final Handler handler = new Handler();
    private IAdVideoPlayer player;
    private AdElementInfo adInfo;
    /**
     * Taken from the ad helper at construction and used as the root view's layout width and
     * height.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Set to true by showEndFrame and never reset in this class.
     */
    private boolean endFrameShown = false;

    /**
     * These listeners may stay null; the click handlers check for null before forwarding.
     */
    private AdCallBackManager.IDialogEventListener dialogEventListener;
    private AdNetRequest netRequest;
    private AdCallBackManager.IGdtDownloadListener gdtDownloadListener;
    /**
     * js bridge
     */
    private BaseHtmlBridgeHandler bridgeHandler;

    /**
     * 是否为广点通广告
     */
    private boolean gdtEnabled = false;

    /**
     * The fields are assigned before initView because it reads adInfo, the sizes, the resources,
     * the bridge handler and the flag. adjustTopMargin comes after initView because controlLayout
     * is assigned there.
     */
    public BaseRewardView(Context context, AdElementInfo adInfo, BaseHtmlBridgeHandler bridgeHandler) {
        mContext = context;
        this.adInfo = adInfo;
        viewWidth = SwanAdRuntime.createAdHelper().getAdWidth();
        viewHeight = SwanAdRuntime.createAdHelper().getAdHeight();
        mResources = mContext.getResources();
        this.bridgeHandler = bridgeHandler;
        gdtEnabled = GDTUtils.isGdtEnabled();
        initView();
        netRequest = new AdNetRequest(mContext);
        adjustTopMargin(controlLayout);
    }


    /**
     * The returned view must contain every id that initView looks up; findViewById returns null
     * for a missing id, and the first method call on that view then throws.
     */
    public abstract View createRootView();

    /**
     * Called only when the ad HTML is non-empty, after setupAdContainer; the result is passed to
     * the web view's load.
     */
    public abstract String getHtmlContent();

    /**
     * Called after the web view has been added to the container, so the subclass can adjust the
     * container around it.
     */
    public abstract void setupAdContainer(RelativeLayout adContainer, AdElementInfo adInfo);

    private void initView() {
        rootView = createRootView();
        RelativeLayout.LayoutParams vrlp = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        rootView.setLayoutParams(vrlp);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.c_a_d_module_video_wrapper);
        videoView = (RewardVideoView) rootView.findViewById(R.id.module_video_view);
        // The listener keeps the volume icon and the mute state in step with hardware volume
        // changes.
        videoView.setVolumeChangeListener(createVolumeListener());
        // With the flag on, tapping the video itself also counts as an ad click.
        if (gdtEnabled) {
            videoView.setOnClickListener(adClickListener);
        }
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.c_a_d_module_video_pb);
        controlLayout = (LinearLayout) rootView.findViewById(R.id.c_a_d_module_video_bottom_controls);

        volumeIcon = (ImageView) rootView.findViewById(R.id.volume);
        // The icon is only switched to the muted image here; the unmuted image is left as the
        // layout provides it.
        if (videoView.isMute()) {
            volumeIcon.setImageResource(R.drawable.c_a_d_voice_close);
        }

        closeButton = (TextView) rootView.findViewById(R.id.c_a_d_module_close);
        countdownText = (TextView) rootView.findViewById(R.id.c_a_d_module_count_down);
        countdownDivider = rootView.findViewById(R.id.c_a_d_count_down_divider);
        adContainer = (RelativeLayout) rootView.findViewById(R.id.ad_container);

        // Non-empty ad HTML selects the web-view path; otherwise the default card is inflated and
        // filled from adInfo.
        if (!TextUtils.isEmpty(adInfo.getAdHtml())) {
            webView = new RewardLoadWebView(mContext);
            RelativeLayout.LayoutParams webLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            adContainer.addView(webView, webLp);
            setupAdContainer(adContainer, adInfo);

            String html = getHtmlContent();
            webView.load(html, adInfo, bridgeHandler);
        } else {
            View adDefault = LayoutInflater.from(mContext).inflate(R.layout.c_a_d_module_video_ad_view, null);
            adContainer.addView(adDefault);
            AdImageVIew adIcon = (AdImageVIew) adDefault.findViewById(R.id.c_a_d_ad_icon);
            adIcon.setImageUrl(adInfo.getIconUrl());
            ((TextView) adDefault.findViewById(R.id.title)).setText(adInfo.getTitle());
            ((TextView) adDefault.findViewById(R.id.desc)).setText(adInfo.getDescription());
            Button next = (Button) adDefault.findViewById(R.id.c_a_d_module_install_btn2);
            // Action type 1 gets the download label and type 2 the visit label; any other value
            // keeps the label from the layout.
            if (adInfo.getActionType() == 1) {
                next.setText(mContext.getResources().getString(R.string.c_a_d_ad_download));
            }
            if (adInfo.getActionType() == 2) {
                next.setText(mContext.getResources().getString(R.string.c_a_d_ad_visit));
            }
            // Both the whole container and the button forward to the same ad-click handler.
            adContainer.setOnClickListener(adClickListener);
            next.setOnClickListener(adClickListener);


        }
        // Cached once here; the later methods use this field, while getPlayer reads from the video
        // view each time.
        player = videoView.getPlayer();
        setupListeners();
    }

    private void setupListeners() {
        // Returning true consumes the touches that reach the wrapper without being handled by a
        // child, so they go no further up the view tree.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        volumeIcon.setOnClickListener(volumeClickListener);
        // The top close button and the end-frame close button share this handler.
        closeButton.setOnClickListener(dialogClickListener);
    }

    /**
     * 关闭弹框事件回调类
     */
    public void setDialogEventListener(AdCallBackManager.IDialogEventListener listener) {
        dialogEventListener = listener;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Does nothing when the video view is null; the second argument to play is always null here.
     */
    public void start(String url) {
        if (videoView != null) {
            videoView.play(url, null);
        }
    }

    public IAdVideoPlayer getPlayer() {
        // Returns null when there is no video view.
        IAdVideoPlayer player = null;
        if (videoView != null) {
            player = videoView.getPlayer();
        }
        return player;
    }

    /**
     * 启动计时器
     */
    private void startTimer() {

        // Pending callbacks are cleared first so that calling this from both showRewardViews and
        // onResume never runs two loops. A delay of 0 runs the first tick on the next pass of the
        // message loop. Nothing is scheduled when the progress bar is missing.
        if (mProgressBar != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(progressTask, 0);
        }

    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (mProgressBar != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts the progress loop, sets the initial countdown and shows the controls and the ad
     * container; it is meant to be called each time the reward views appear.
     */
    public void showRewardViews() {
        startTimer();

        if (mProgressBar != null && player != null) {
            // The maximum is in whole seconds, matching the setProgress calls in progressTask.
            mProgressBar.setMax(player.getDuration() / 1000);
            //每次出现时，先隐藏ProgressBar
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        if (countdownText != null && player != null && adInfo != null) {
            int countdown = adInfo.getCloseTime();
            // Example: close time 3000, reward time 30000 and duration 15000 give min(30000,
            // 15000) = 15000, then max(3000, 15000) = 15000, so the text shows 15.
            int reward = Math.min(adInfo.getRewardTime(), player.getDuration());
            reward = Math.max(countdown, reward);
            String countdownTex = mContext.getResources().getString(R.string.c_a_d_reward_count_down);
            countdownText.setText(String.format(countdownTex, reward / 1000)); //倒计时读秒
            // A close time of 0 or more hides the close button and divider; updateCountdown shows
            // them again once playback passes that time.
            if (adInfo.getCloseTime() >= 0) {
                closeButton.setVisibility(View.GONE);
                countdownDivider.setVisibility(View.GONE);
            }
        }
        if (controlLayout.getVisibility() != View.VISIBLE) {
            controlLayout.setVisibility(View.VISIBLE);
        }
        // The fade-in runs only when the container is not already visible, so repeated calls do
        // not replay it.
        if (adContainer.getVisibility() != View.VISIBLE) {
            Animation an = AnimationUtils.loadAnimation(mContext, R.anim.c_a_d_reward_fade_in_animation);
            adContainer.setAnimation(an);
            adContainer.setVisibility(View.VISIBLE);
        }
        if (player != null) {
            // Applies the visibility rules at once instead of waiting for the first tick.
            updateControls(player.getDuration(), player.getCurrentPosition());
        }
    }

    public void onPrepared() {
        if (player != null) {
            mDuration = player.getDuration();
        }
    }

    /**
     * Only the progress loop is stopped; the video itself is not paused here.
     */
    public void onPause() {
        stopTimer();
    }

    public void onResume() {
        startTimer();
    }

    /**
     * Each destroyed view is set to null, so a second call skips it.
     */
    public void release() {
        stopTimer();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (endFrameWebView != null) {
            endFrameWebView.destroy();
            endFrameWebView = null;
        }
        if (interactiveEndFrame != null) {
            interactiveEndFrame.destroy();
            interactiveEndFrame = null;
        }
    }

    public void onVideoEnd() {
        // The end frame is built first, then the loop is stopped so no later tick changes the
        // countdown.
        showEndFrame();
        stopTimer();
    }

    public void onVideoError() {
        showEndFrame();
        stopTimer();
    }

    /**
     * Hides the controls, the ad area and the close button, then adds one end frame to the
     * wrapper. An interactive frame takes priority, then an HTML frame, then the default layout.
     * Only the first two send the display statistic.
     */
    private void showEndFrame() {
        if (contentLayout != null) {
            endFrameShown = true;
            controlLayout.setVisibility(View.INVISIBLE);
            adContainer.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(adInfo.getInteractiveEndFrame())) { // 优先级最高
                interactiveEndFrame = new InteractiveEndFrameView(mContext);
                interactiveEndFrame.bind(adInfo, contentLayout);
                RelativeLayout.LayoutParams webLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                contentLayout.addView(interactiveEndFrame, webLp);
                AdStatisticsManager.sendStatistics(adInfo, netRequest); // 展示监测
            } else if (!TextUtils.isEmpty(adInfo.getEndFrameHtml())) { // html组件
                endFrameWebView = new RewardLoadWebView(mContext);
                // Passes the fixed string "reward_end_frame_html" together with adInfo and the
                // bridge handler to the web view.
                endFrameWebView.load("reward_end_frame_html", adInfo, bridgeHandler);
                RelativeLayout.LayoutParams webLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                contentLayout.addView(endFrameWebView, webLp);
                AdStatisticsManager.sendStatistics(adInfo, netRequest); // 展示监测
            } else { // 默认样式
                View adDefault = LayoutInflater.from(mContext).inflate(R.layout.c_a_d_module_end_ad_view, null);
                RelativeLayout.LayoutParams RLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                contentLayout.addView(adDefault, RLP);
                AdImageVIew adIcon = (AdImageVIew) adDefault.findViewById(R.id.c_a_d_ad_icon);
                adIcon.setImageUrl(adInfo.getIconUrl());
                ((TextView) adDefault.findViewById(R.id.title)).setText(adInfo.getTitle());
                ((TextView) adDefault.findViewById(R.id.desc)).setText(adInfo.getDescription());
                Button next = (Button) adDefault.findViewById(R.id.c_a_d_module_install_btn2);
                if (adInfo.getActionType() == 1) {
                    next.setText(mContext.getResources().getString(R.string.c_a_d_ad_download));
                }
                if (adInfo.getActionType() == 2) {
                    next.setText(mContext.getResources().getString(R.string.c_a_d_ad_visit));
                }
                // In the default end frame the info block and the button are the clickable areas,
                // both forwarding to the ad-click handler.
                adDefault.findViewById(R.id.c_a_d_ad_info).setOnClickListener(adClickListener);
                next.setOnClickListener(adClickListener);
            }
            // Added last so the close button is drawn above whichever end frame was added.
            addCloseButton();
        }
    }

    /**
     * 添加结束页关闭按钮
     */
    private void addCloseButton() {
        // Builds a 96×30 dp text button in the top-right of the wrapper, styled from resources.
        endCloseButton = new TextView(mContext);
        endCloseButton.setBackground(mResources.getDrawable(R.drawable.c_a_d_theme_close_end_frame_close_btn_bg));
        endCloseButton.setTextColor(mResources.getColor(R.color.c_a_d_gray));
        endCloseButton.setText(mResources.getString(R.string.c_a_d_ad_reward_close));
        endCloseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        endCloseButton.setOnClickListener(dialogClickListener);
        RelativeLayout.LayoutParams endCloseButtonLp = new RelativeLayout.LayoutParams(
                CommonUtils.dpToPx(96),
                CommonUtils.dpToPx(30));
        endCloseButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        endCloseButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        endCloseButtonLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        endCloseButton.setGravity(Gravity.CENTER);
        int margin = mResources.getDimensionPixelSize(R.dimen.c_a_d_ad_reward_margin_size);
        // The top margin equals the control bar's current top, so the button sits where the bar
        // was; adjustTopMargin may then shift it by the safe offset.
        endCloseButtonLp.setMargins(0, controlLayout.getTop(), margin, 0);
        contentLayout.addView(endCloseButton, endCloseButtonLp);

        adjustTopMargin(endCloseButton);
    }

    /**
     * 更新倒计时时间
     */
    private void updateCountdown() {
        if (adInfo == null || player == null) {
            return;
        }
        mDuration = player.getDuration();
        // Example: reward time 15 and duration 30000 give min(15, 30) = 15. At second 10 the
        // countdown template shows 15 − 10 = 5. At second 20 the delay template shows 30 − 20 =
        // 10.
        int showCloseTime = Math.min(adInfo.getRewardTime(), mDuration / 1000);
        int reward = Math.min(adInfo.getRewardTime(), mDuration / 1000);
        int close = adInfo.getCloseTime();
        int currentTime = player.getCurrentPosition() / 1000;
        String showCloseTimeTextTemplate = mContext.getResources().getString(R.string.c_a_d_reward_count_down);
        String delayTimeTextTemplate = mContext.getResources().getString(R.string.c_a_d_reward_delay_count_down);
        String showCloseTimeText;
        if (currentTime <= reward) {
            showCloseTimeText = String.format(showCloseTimeTextTemplate, showCloseTime - currentTime);
            countdownText.setText(showCloseTimeText);
        } else {
            int delayTime = mDuration / 1000 - currentTime;
            showCloseTimeText = String.format(delayTimeTextTemplate, delayTime);
            countdownText.setText(showCloseTimeText);
        }

        // Example: close time 5 keeps the close button hidden through second 5 and shows it from
        // second 6. With the flag on, the updateControls call that follows in progressTask can
        // change these visibilities again.
        if (currentTime <= close) {
            closeButton.setVisibility(View.GONE);
            countdownDivider.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            countdownDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setGdtDownloadListener(AdCallBackManager.IGdtDownloadListener gdtDownloadListener) {
        this.gdtDownloadListener = gdtDownloadListener;
    }

    /**
     * 根据时长与播放进度更新控制栏
     */
    private void updateControls(long millis, int currentPosition) {
        if (!gdtEnabled) {
            return;
        }
        if (millis > 15000
                && currentPosition <= 15000) {
            if (currentPosition < 5000) { //播放开始的前5秒不显示倒计时和关闭
                controlLayout.setVisibility(View.GONE);
                countdownText.setVisibility(View.GONE);
                countdownDivider.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            } else if (currentPosition < 10000) { //播放开始的前10秒只显示倒计时
                controlLayout.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                countdownDivider.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            } else {//播放开始的10秒以后恢复正常
                controlLayout.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                countdownDivider.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            countdownText.setText(R.string.c_a_d_reward_intercept_count_down);
            closeButton.setVisibility(View.VISIBLE);
            countdownDivider.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
        }
    }

    public boolean isEndFrameShown() {
        return endFrameShown;
    }

    /**
     * Each tick refreshes the countdown, applies the control rules and advances the bar, then
     * reposts itself after 100 ms.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                updateCountdown();
                int position = player.getCurrentPosition();

                updateControls(mDuration, position);

                // Adding 1000 before dividing rounds the display up one second, capped at the
                // duration. Example: position 4500 in a 30000 ms video gives 5500, so the progress
                // is 5.
                position += 1000;
                position = Math.min(position, mDuration);
                mProgressBar.setProgress(position / 1000);

                // The loop stops once the rounded position reaches the duration, which is within
                // the last second of playback. With mDuration 0 it never reposts, and a null
                // player ends the loop at once.
                if (position < mDuration) {
                    handler.postDelayed(progressTask, 100);
                }
            }
        }
    };
    /**
     * 音量按钮点击监听
     */
    private View.OnClickListener volumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is still reported to the tracking helper when there is no video view.
            if (videoView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Toggles mute and keeps the icon matching the new state.
            if (videoView.isMute()) {
                volumeIcon.setImageResource(R.drawable.c_a_d_voice_open);
                videoView.setMuted(false);
            } else {
                volumeIcon.setImageResource(R.drawable.c_a_d_voice_close);
                videoView.setMuted(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    RewardVideoView.IVolumeChangeListener createVolumeListener() {
        return new RewardVideoView.IVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int newVolume) {
                // Below API 28 the minimum is taken as 0; from API 28 it is the music stream's own
                // minimum volume.
                AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                int minVolume = 0;
                // FIXME:this api support above 28
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    minVolume = am.getStreamMinVolume(AudioManager.STREAM_MUSIC);
                }
                // A volume above the minimum unmutes and one at or below it mutes, but only when
                // that changes the current state, so repeated events at the same level do nothing.
                if (newVolume > minVolume && videoView.isMute()) {
                    volumeIcon.setImageResource(R.drawable.c_a_d_voice_open);
                    videoView.setMuted(false);
                } else if (newVolume <= minVolume && !videoView.isMute()) {
                    volumeIcon.setImageResource(R.drawable.c_a_d_voice_close);
                    videoView.setMuted(true);
                }
            }
        };
    }

    /**
     * 点击按钮触发事件
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forwards to onDialogShow with the clicked view, so the host can tell the top close
            // button from the end-frame one.
            if (dialogEventListener != null) {
                dialogEventListener.onDialogShow(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 下载按钮点击事件
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forwards to onDownloadStart with the clicked view; the click is tracked even when no
            // listener is set.
            if (gdtDownloadListener != null) {
                gdtDownloadListener.onDownloadStart(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    // 移动View到安全位置
    private void adjustTopMargin(final View view) {
        // Posted so that it runs after layout, when getTop returns a real value. The top margin is
        // replaced with the view's current top plus the helper's safe offset, and only for views
        // the helper says can be adjusted. The cast requires the view to sit in a RelativeLayout.
        view.post(new Runnable() {
            @Override
            public void run() {
                int safeTop = SwanAdRuntime.createAdHelper().getTopOffset();
                if (SwanAdRuntime.createAdHelper().isAdjustable(view)) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    int viewMaxTop = view.getTop();
                    lp.topMargin = viewMaxTop + safeTop;
                    view.setLayoutParams(lp);
                }
            }
        });
    }
}
