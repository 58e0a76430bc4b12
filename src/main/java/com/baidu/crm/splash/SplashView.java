/*
 * Custom splash view that inflates its layout, has SplashConfig put an image or a muted video on
 * screen, and reports show, click, skip and end events to an OnSplashShowListener. Callers set the
 * listener and options, call prepare, then call start, which returns false instead of throwing.
 * The end event comes from a countdown message, from video completion, or from a resume after a
 * pause. The shown flag lets that event fire only once. The host must forward its lifecycle
 * through onPause and onResume so the playback position is kept and a held-back end event is sent.
 */
package com.baidu.crm.splash;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.crm.splash.model.ScreenConfigModel;
import com.baidu.crm.splash.utils.SplashFileDownload;
import com.baidu.crm.splash.utils.SplashSPUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SplashView extends FrameLayout {
    private SimpleDraweeView splashImageView;
    private VideoView videoView;
    private TextView timeView, moreView;
    private ConstraintLayout openBtnLayout, openBtnAltLayout;
    private TextView singleLineTitleView, altTitleView;
    private OnSplashShowListener showListener;

    /**
     * Saved playback position in milliseconds; 0 means nothing to restore, and resumeVideo clears
     * it after use.
     */
    private int seek;
    /**
     * True between onPause and onResume; while it is set, notifyShown holds back the end event.
     */
    private boolean paused;
    /**
     * Set once the end event has been sent and never cleared in this class, so onSplashEnd fires
     * at most once per view.
     */
    private boolean shown;
    private boolean openUrl;
    /**
     * Chooses the click mode in setOnClick: a dedicated open button when true, otherwise taps on
     * the whole image or video.
     */
    private boolean useOpenBtn;
    /**
     * Only changes the padding of the single-line open button title.
     */
    private boolean aqcStyle;

    /**
     * Countdown timer; any message it receives ends the splash through notifyShown.
     */
    private Handler mHandler;
    /**
     * Model currently on screen, passed to the skip and end callbacks; it is null when showSplash
     * found nothing to display.
     */
    private ScreenConfigModel splashModel;
    private SplashConfig splashConfig;
    private ScreenConfigModel clickModel;
    private ImageView goToImageView;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Prepares the static preference store only if it is not set yet, so later views reuse the
        // first one.
        SplashSPUtils.initPrefs(context);
        splashConfig = new SplashConfig();
        LayoutInflater.from(context).inflate(R.layout.splash_view, this, true);
        splashImageView = findViewById(R.id.splash_image);
        View finalView = findViewById(R.id.video_cover);
        videoView = findViewById(R.id.splash_video);
        // The plain tag holds the cover view, while the keyed tag R.id.video_cover is a separate
        // slot used as the completion marker.
        videoView.setTag(finalView);
        moreView = findViewById(R.id.more);
        // Optional controls start hidden; setOnClick reveals at most one of them, and only when a
        // jump URL and a nonzero open type are present.
        moreView.setVisibility(GONE);
        openBtnLayout = findViewById(R.id.open_btn_layout);
        openBtnLayout.setVisibility(GONE);
        openBtnAltLayout = findViewById(R.id.open_btn_alt_layout);
        openBtnAltLayout.setVisibility(GONE);
        singleLineTitleView = findViewById(R.id.open_btn_title);
        altTitleView = findViewById(R.id.open_btn_alt_title);
        goToImageView = findViewById(R.id.go_to_image);
        useOpenBtn = false;
        timeView = findViewById(R.id.time);
        // Skipping reports onSplashSkip and removes the pending countdown message, so the
        // countdown will not later send onSplashEnd.
        timeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showListener != null) {
                    showListener.onSplashSkip(splashModel);
                }
                mHandler.removeMessages(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The video always plays muted; the volume is cleared as soon as the player is ready.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0.0f, 0.0f);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Marks the video as finished so pauseVideo no longer pauses it or overwrites the
                // saved position.
                videoView.setTag(R.id.video_cover, true);
                seek = videoView.getCurrentPosition();
                notifyShown();
            }
        });
        // Bound to the looper of the thread that builds the view; messages carry no data, because
        // any message means the countdown ran out.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyShown();
            }
        };
    }

    /**
     * 开始展示开屏
     *
     * @return true：开屏的条件均已满足；false：开屏条件不足，无法展示开屏
     */
    public boolean start() {
        // Any exception from the display path is printed and turned into false, so callers only
        // need to check the return value.
        boolean result = true;
        try {
            result = showSplash();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 准备开屏素材
     */
    public void prepare(ScreenConfigModel model, SplashFileDownload download) {
        // Hands the downloader to the config before applying the model; exceptions are printed and
        // swallowed, so this method gives the caller no failure signal.
        try {
            splashConfig.setFileDownload(download);
            splashConfig.applyScreenConfig(getContext(), model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyShown() {
        // Three gates: a listener must be set, the end must not be reported yet, and the view must
        // not be paused. A countdown that fires while paused does nothing here, but onResume calls
        // this again, so the end is reported on resume instead.
        if (showListener != null && !shown && !paused) {
            shown = true;
            showListener.onSplashEnd(splashModel);
        }
    }

    /**
     * 开屏展示监听器
     */
    public OnSplashShowListener getOnSplashShowListener() {
        return showListener;
    }

    /**
     * 设置监听器
     */
    public void setOnSplashShowListener(OnSplashShowListener listener) {
        this.showListener = listener;
    }

    /**
     * Returns false if a core view is missing or SplashConfig yields no model; otherwise it
     * announces the show, arms the countdown and binds clicks.
     */
    private boolean showSplash() {
        if (splashImageView == null || videoView == null || timeView == null) {
            return false;
        }
        // splashModel is assigned before the null check, so a failed start leaves it null.
        ScreenConfigModel model = splashConfig.displayScreen(splashImageView, videoView);
        splashModel = model;
        if (model != null) {
            if (showListener != null) {
                showListener.onSplashShow(model);
            }
            // Type 2 gets no countdown, so its end comes only from video completion or a pause
            // followed by a resume. For any other type, a countdown of 3000 posts message 0 to
            // arrive after 3000 ms.
            if (2 != model.getShowType()) {
                // 展示类型不为2时，倒计时结束后通知展示结束
                mHandler.sendEmptyMessageDelayed(0, model.getShowCountDown());
            }

            // The skip control becomes visible only once a model is on screen.
            timeView.setVisibility(VISIBLE);
        } else {
            return false;
        }
        setOnClick(model);
        return true;
    }

    /**
     * Every handler bound here captures the model passed in, so a click reports the model that was
     * shown when start ran.
     */
    private void setOnClick(final ScreenConfigModel model) {
        if (model == null) {
            return;
        }
        clickModel = model;
        //设置点击事件
        if (useOpenBtn) {
            int urlOpenType = model.getJumpUrlOpenType();
            int style = model.getJumpBtnStyle();
            String btnTitle = model.getJumpBtnTitle();
            // Style 1 selects the alternate button layout; any other style value uses the
            // single-line layout.
            if (style == 1) {
                openBtnAltLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyClick(model);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if (!TextUtils.isEmpty(btnTitle)) {
                    altTitleView.setText(btnTitle);
                }
                // The listener is attached either way, but the button appears only with a
                // non-empty jump URL and an open type other than 0; otherwise it stays hidden from
                // init.
                if (!TextUtils.isEmpty(model.getJumpUrl()) && urlOpenType != 0) {
                    openBtnAltLayout.setVisibility(VISIBLE);
                }
            } else {
                openBtnLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyClick(model);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if (!TextUtils.isEmpty(btnTitle)) {
                    singleLineTitleView.setText(btnTitle);
                    // The aqc style pads the title by its length: 14 or more characters get 17 dp
                    // left and 10 dp right, while shorter titles get 29 dp and 17 dp. A
                    // 13-character title therefore gets the wider padding.
                    if (aqcStyle) {
                        if (btnTitle.length() >= 14) {
                            singleLineTitleView.setPadding(dpToPx(17), 0, dpToPx(10), 0);
                        } else {
                            singleLineTitleView.setPadding(dpToPx(29), 0, dpToPx(17), 10);
                        }
                    }
                }
                if (!TextUtils.isEmpty(model.getJumpUrl()) && urlOpenType != 0) {
                    openBtnLayout.setVisibility(VISIBLE);
                }
            }
        } else {
            // Without the open button, both the video and the image take clicks, and the more
            // label follows the same URL and open-type rule.
            videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClick(model);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            splashImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClick(model);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            int urlOpenType = model.getJumpUrlOpenType();
            if (!TextUtils.isEmpty(model.getJumpUrl()) && urlOpenType != 0) {
                moreView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置开屏按钮是否启用，默认为false(不启用)
     */
    public void setUseOpenBtn(boolean useOpenBtn) {
        // Only read inside setOnClick, so it must be set before start to have any effect.
        this.useOpenBtn = useOpenBtn;
    }

    /**
     * 通知页面发生点击：直接返回封装好的model类
     */
    private void notifyClick(ScreenConfigModel model) {
        // Clicks are dropped when no listener is set.
        if (showListener != null) {
            showListener.onSplashClick(model);
        }
    }

    public void onPause() {
        // Marks the view as paused, which holds back the end event, then pauses the video and
        // saves its position.
        paused = true;
        pauseVideo();
    }

    public void onResume() {
        // Any resume after a pause reports the end right away, even if the countdown or the video
        // had time left; a resume with no earlier pause only restarts playback.
        if (paused) {
            paused = false;
            notifyShown();
        }
        resumeVideo();
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        // Only a video that is playing right now is stopped; a paused or finished one is left as
        // it is.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    /**
     * 是否打开跳转
     */
    public void setOpenUrl(boolean openUrl) {
        this.openUrl = openUrl;
    }


    private void pauseVideo() {
        if (videoView == null) {
            return;
        }
        Object object = videoView.getTag(R.id.video_cover);
        // The keyed tag is set only on completion, so a null tag means the video has not finished;
        // only then is it paused and its position saved for resumeVideo.
        if (videoView.isPlaying() && object == null) {
            videoView.pause();
            seek = videoView.getCurrentPosition();
        }
    }


    private void resumeVideo() {
        // Position 0 means nothing was saved, for example an onResume with no earlier pause. The
        // saved position is then reset, so a second resume does not seek again.
        if (seek != 0) {
            if (videoView != null) {
                videoView.seekTo(seek);
                videoView.resume();
                videoView.start();
                seek = 0;
            }
        }
    }

    /**
     * 设置开屏按钮背景
     */
    public void setOpenBtnBg(int res) {
        openBtnLayout.setBackgroundResource(res);
    }

    /**
     * 设置跳转按钮的箭头图片
     */
    public void setGoToImageRes(int res) {
        goToImageView.setImageResource(res);
    }

    /**
     * 设置单行标题字号
     */
    public void setSingleLineTitleSize(int size) {
        // The size is taken in scaled pixels, the TextView default unit.
        singleLineTitleView.setTextSize(size);
    }

    /**
     * 设置开屏按钮底部margin
     */
    public void setOpenBtnBottomMargin(int margin) {
        // The cast throws ClassCastException if the button's layout params do not support margins;
        // assigning them again makes the view lay out anew.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) openBtnLayout.getLayoutParams();
        params.bottomMargin = margin;
        openBtnLayout.setLayoutParams(params);
    }

    /**
     * 是否为aqc样式
     */
    public void setAqcStyle(boolean aqcStyle) {
        // Only read when the single-line button title is set in setOnClick.
        this.aqcStyle = aqcStyle;
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 29 dp at density 2.75 gives
        // 79.75 + 0.5 = 80.25, so 80 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
