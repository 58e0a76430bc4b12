/*
 * Plays a call recording with a MediaPlayer and shows its transcript as a scrolling list of timed
 * segments, keeping the two in step. init finds the views, loads a local wave-animation page into
 * a WebView, creates the player and starts the presenter. The presenter answers through
 * showAudioUrl, which prepares the player, and showTextList, which builds one row view and one
 * RecordPeriodModel per transcript entry, so periodViews and recordPeriods share indexes. While
 * audio plays, progressRunnable reposts itself every 50 ms to move the seek bar and clock and to
 * highlight the matching row; a manual scroll instead picks the row at the view's vertical centre,
 * and tapping the tip bar seeks to that row. initEvent uses the player and views that init
 * creates, so init has to run first.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.FollowDetailAudioRecordContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.AudioTextModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.AudioUrlModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowAudioRecordRepository;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FollowAudioRecordPresenter;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.newbridge.workbench.communicationmonitor.view.CommunicationMonitorDetailDialogView;
import com.baidu.newbridge.workbench.communicationmonitor.view.CommunicationMonitorDetailFragment;
import com.baidu.newbridge.workbench.communicationmonitor.view.NoScrollWebView;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话录音
 */

public class FollowAudioRecordFragment extends CustomerBaseFragment implements FollowDetailAudioRecordContract.View {

    /**
     * Switches contentLayout between the status states passed to setViewVisible; its error button
     * calls presenter.start() again to retry loading.
     */
    private ViewDataStatusHelper statusHelper;
    private LinearLayout contentLayout;

    private RelativeLayout headerLayout;
    private TextView emptyText;
    private ScrollView scrollView;
    private LinearLayout periodContainer;
    private LinearLayout footerLayout;
    private ImageView stopButton;
    private SeekBar progressBar;
    private ImageView playButton;
    private TextView currentTimeText;
    private TextView durationText;
    private LinearLayout bottomLayout;
    private LinearLayout tipLayout;
    private LinearLayout textLayout;
    private TextView periodText;
    /**
     * Drives progressRunnable on the thread that built the fragment; onDestroyView sets it to
     * null, which is why pausePlayback checks it before removing callbacks.
     */
    private Handler handler = new Handler();
    private ImageView waveImage;
    /**
     * Shows the wave animation until a transcript arrives; showTextList hides and destroys it.
     */
    private NoScrollWebView waveWebView;

    /**
     * Created in init; initEvent attaches its error, prepared and completion listeners.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Assigned in init, not by setPresenter, because bindPresenter leaves this field untouched.
     */
    private FollowDetailAudioRecordContract.Presenter presenter;

    //当前时间段
    private RecordPeriodModel currentPeriod;
    // 存储所有时间段
    private java.util.List<RecordPeriodModel> recordPeriods = new ArrayList<>();
    // 当前高亮的时间段索引
    private int currentIndex = -1;
    private boolean seekPending = false;

    private int userType; // 0：线索，1：客户

    @Override
    public void setPresenter(FollowDetailAudioRecordContract.Presenter presenter) {
        // The presenter given here is passed to bindPresenter, which does nothing with it; the
        // working presenter is the one init creates.
        bindPresenter(presenter);
    }

    public void bindPresenter(FollowDetailAudioRecordContract.Presenter presenter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_audio_record;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    protected void initEvent() {
        // Only the left (back) action does anything: it closes the view; the other title-bar
        // callbacks are left empty.
        BGATitleBar titleBar = mLayoutMain.findViewById(R.id.call_record_titlebar);
        titleBar.setDelegate(new BGATitleBar.Delegate() {

            @Override
            public void onClickLeftCtv() {
                finishView();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback; the tracking events fire on every start attempt, even when
                // startPlayback only shows the no-audio toast because no URL was given.
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("button_name", "调听录音");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAPI.sharedInstance().track("app_customer_details", jsonObject);
                    // userType 0 is a clue and any other value is counted as a customer here.
                    if (userType == 0) {
                        TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_play_audio");
                    } else {
                    	TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_play_audio");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the setProgress calls from progressRunnable arrive
                // with fromUser false, so they never feed back into seekTo. Progress is in
                // milliseconds, e.g. 75300 becomes 75 seconds and "01:15".
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    currentTimeText.setText(formatTime((Integer) (mediaPlayer.getCurrentPosition() / 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false tells MediaPlayer the error was not handled, so it goes on to
                // call the completion listener below.
                mp.release();
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // mValid marks the player as prepared; it gates tap-to-seek on the tip bar and the
                // release in onDestroyView. The seek bar's max is the duration in milliseconds,
                // the same unit getCurrentPosition reports.
                mValid=true;
                setControlsEnabled(true);
                progressBar.setMax(mp.getDuration());
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The highlight is cleared before currentIndex is set to -1, because
                // resetCurrentPeriodView looks the row up by currentIndex.
                resetCurrentPeriodView();
                currentIndex = -1;
                resetPlayback();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop pauses and rewinds to zero but keeps the current row highlight, unlike
                // completion.
                resetPlayback();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        // Both values come from the host activity's intent; a missing userType defaults to 0.
        String sourceId = getActivity().getIntent().getStringExtra("sourceId");
        userType = getActivity().getIntent().getIntExtra("userType", 0);
        contentLayout = mLayoutMain.findViewById(R.id.content_layout);
        headerLayout = mLayoutMain.findViewById(R.id.header_layout);
        emptyText = mLayoutMain.findViewById(R.id.empty_text);
        scrollView = mLayoutMain.findViewById(R.id.scroll_view);
        periodContainer = mLayoutMain.findViewById(R.id.ll_period_container);
        footerLayout = mLayoutMain.findViewById(R.id.footer_layout);
        stopButton = mLayoutMain.findViewById(R.id.btn_stop);
        progressBar = mLayoutMain.findViewById(R.id.seek_bar);
        playButton = mLayoutMain.findViewById(R.id.btn_play);
        currentTimeText = mLayoutMain.findViewById(R.id.tv_current_time);
        durationText = mLayoutMain.findViewById(R.id.tv_duration);
        tipLayout = mLayoutMain.findViewById(R.id.ll_tip);
        textLayout = mLayoutMain.findViewById(R.id.ll_period_view);
        periodText = mLayoutMain.findViewById(R.id.tv_period);
        waveImage = mLayoutMain.findViewById(R.id.iv_wave);
        periodContainer = mLayoutMain.findViewById(R.id.ll_period_container);
        bottomLayout = mLayoutMain.findViewById(R.id.bottom_layout);
        waveWebView = mLayoutMain.findViewById(R.id.wave_webView);

        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The wave page is loaded before any data so the animation area is ready while the
        // transcript is still being fetched.
        loadWebView("file:///android_asset/html/audio_animation/index.html");
        mediaPlayer = new MediaPlayer();
        // Play, stop and the seek bar stay disabled until onPrepared reports the player ready.
        setControlsEnabled(false);

        presenter = new FollowAudioRecordPresenter(this, FollowAudioRecordRepository.getInstance(), sourceId, userType);
        // Starting the presenter triggers the loads that end in showAudioUrl, showTextList and
        // showTransProgress.
        presenter.start();

    }


    /**
     * Set when the user drags the transcript and cleared two seconds after the finger lifts; while
     * true, progressRunnable does not auto-scroll to the highlighted row.
     */
    private boolean isUserScrolling = false;

    @Override
    public void showTextList(java.util.List<AudioTextModel.TextModel> textList) {
        // A null or empty list leaves the wave animation and status text as they are.
        if(null == textList || textList.size() <= 0){
            return;
        }
        waveWebView.setVisibility(View.GONE);
        waveWebView.destroy();
        emptyText.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        // 添加滚动监听
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Each scroll change recomputes which row sits at the centre and updates the tip
                // text.
                updateCurrentPeriod();
            }
        });
        scrollView.setOnTouchListener(touchListener);
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeks to the start of the row under the centre line, and only once the player is
                // prepared and a row has been picked.
                if (null != currentPeriod && mValid) {
                    seekAndPlay(currentPeriod.getStartMillis());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each entry adds a row view and a period in the same position, so an index into
        // recordPeriods also indexes periodViews and the container's children.
        periodViews = new ArrayList<>();
        for (AudioTextModel.TextModel textModel : textList) {
            CommunicationMonitorDetailDialogView view = new CommunicationMonitorDetailDialogView(context);
            view.setTitleAndContent(textModel.getName(), textModel.getText());
            periodViews.add(view);
            // 存储时间段
            RecordPeriodModel periodModel = new RecordPeriodModel(textModel.getSnStartTime(), textModel.getSnEndTime());
            recordPeriods.add(periodModel);
            periodContainer.addView(view);
        }
        // Nudges the scroll by one pixel after layout, which fires the scroll listener when the
        // content can scroll and so picks an initial centre row.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 1);
            }
        });
    }

    @Override
    public void showTransProgress(FollowDetailAudioRecordContract.RecordTransProgressType progressType) {
        // ERROR shows the no-transcript message, COMPLETE hides the message, and every other state
        // shows the in-progress message.
        switch (progressType) {
            case ERROR:
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("暂无转译文本");
                break;
            case COMPLETE:
                emptyText.setVisibility(View.GONE);
                break;
            default:
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("文本转译中...");
                break;
        }
    }

    private boolean hasAudioUrl = false;

    @Override
    public void showAudioUrl(AudioUrlModel audioUrlModel) {
        // hasAudioUrl decides whether startPlayback plays or shows a toast.
        if (TextUtils.isEmpty(audioUrlModel.getUrl())) {
            hasAudioUrl = false;
        } else {
            hasAudioUrl = true;
        }
        // The duration is in seconds, as formatTime expects; past an hour the zero clock gets an
        // hours field to match, e.g. 3700 formats as "1:01:40".
        if(audioUrlModel.getBillDuration() > 3600){
            currentTimeText.setText("0:00:00");
        } else {
            currentTimeText.setText("00:00");
        }

        durationText.setText(formatTime(audioUrlModel.getBillDuration()));

        try {
            mediaPlayer.setDataSource(audioUrlModel.getUrl());
            // Preparation runs in the background; onPrepared enables the controls when it
            // finishes. If setDataSource fails the player is released.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            mediaPlayer.release();
            e.printStackTrace();
        }
    }

    // 滚动计时器
    Timer mTimer = new Timer();
    // 隐藏tipLayout
    TimerTask hideTipTask;
    /**
     * Becomes true only after a move, so a plain tap with no drag never schedules the tip to hide.
     */
    boolean isTouching = false;
    View.OnTouchListener touchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN does nothing, MOVE shows the tip bar and marks the user as scrolling, UP
            // schedules the tip to hide. Returning false leaves the ScrollView to handle the touch
            // itself.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_MOVE:
                    isTouching = true;
                    isUserScrolling = true;
                    tipLayout.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    if (isTouching) {
                        scheduleTipHide();
                        isTouching = false;
                    }
                    break;
            }
            return false;
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Page-view timing is recorded per app type and per userType with a "2b" or "2c" label;
        // each StatUtil page start here is paired with the page end in onPause.
        if(AccountUtils.isAppTypeZero()){
            if (userType == 0) {
                TrackUtil.trackDuration("native_custom_2_4_CluePhoneRecord", "pv", "2b");
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_CluePhoneRecord");
            } else if (userType == 1) {
                TrackUtil.trackDuration("native_custom_2_3_CustPhoneRecord", "pv", "2b");
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustPhoneRecord");
            }
        }else if(AccountUtils.isAppTypeOne()){
            if (userType == 0) {
                TrackUtil.trackDuration("native_custom_2_4_CluePhoneRecord", "pv", "2c");
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_CluePhoneRecord");
            } else if (userType == 1) {
                TrackUtil.trackDuration("native_custom_2_3_CustPhoneRecord", "pv", "2c");
                StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CustPhoneRecord");
            }
        }
    }

    /**
     * Cancelling the pending task restarts the two-second countdown from the latest lift. The task
     * runs on the Timer's thread, so hiding the view is handed to the UI thread, while
     * isUserScrolling is cleared directly.
     */
    private void scheduleTipHide() {
        if (mTimer != null) {
            if (hideTipTask != null) {
                hideTipTask.cancel();
            }
            hideTipTask = new TimerTask() {
                @Override
                public void run() {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tipLayout.setVisibility(View.GONE);
                        }
                    });
                    isUserScrolling = false;
                }
            };
            mTimer.schedule(hideTipTask, 2000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(context != null){
            // The player is released only if it reached the prepared state; handler and
            // progressRunnable are cleared after pausing has removed the pending callback.
            if (mValid) {
                pausePlayback();
                mediaPlayer.release();
            }
            handler = null;
            progressRunnable = null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses when the page leaves the foreground and closes the page timing opened in
        // onResume; onStop pauses again, which pausePlayback tolerates.
        pausePlayback();
        if (userType == 0) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_CluePhoneRecord");
        } else if (userType == 1) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustPhoneRecord");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pausePlayback();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {
        // Shows or hides contentLayout according to the loading, error or data state passed in.
        statusHelper.setViewShowType(type, contentLayout);
    }

    private void seekAndPlay(int progress) {
        // progress is in milliseconds, as stored in RecordPeriodModel; playback resumes from the
        // new position.
        mediaPlayer.seekTo(progress);
        startPlayback();
    }

    /**
     * Configures the wave WebView without scroll bars or overscroll, with JavaScript on so
     * startWave and stopWave can be called later, and with software rendering. Any exception is
     * printed and the WebView is still returned.
     */
    public WebView loadWebView(String url) {
        try {
            waveWebView.setVerticalScrollBarEnabled(false); //垂直滚动条不显示
            waveWebView.setHorizontalScrollBarEnabled(false);//水平滚动条不显示
            waveWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            WebSettings webSettings = waveWebView.getSettings();
            //支持JS
            webSettings.setJavaScriptEnabled(true);
            //支持通过JS打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            waveWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            waveWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
            //网页加载过程的监听回调
            waveWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 拦截并自行处理
                    JSHookAop.loadUrl(view,url);
                    // Each navigation is loaded in this same WebView and reported as handled;
                    // every loadUrl in this file is preceded by the matching JSHookAop.loadUrl
                    // call for the Sensors Data bridge.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.e(CommunicationMonitorDetailFragment.class.getName(), "onPageFinished.....");
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }
            });
            waveWebView.setBackgroundColor(Color.TRANSPARENT);
            JSHookAop.loadUrl(waveWebView,url);

            waveWebView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return waveWebView;
    }

    // 格式化时间
    public static String formatTime(Integer totalSeconds) {
        int hours = totalSeconds / 3600;//小时
        int minutes = (totalSeconds % 3600) / 60;//分钟
        int seconds = totalSeconds % 60;//秒
        String sSeconds = String.valueOf(seconds);
        if (seconds < 10) {
            sSeconds = "0" + sSeconds;
        }
        String sMinutes = String.valueOf(minutes);
        if (minutes < 10) {
            sMinutes = "0" + sMinutes;
        }
        if (hours == 0) {
            return sMinutes + ":" + sSeconds;
        }
        return hours + ":" + sMinutes + ":" + sSeconds;
    }

    /**
     * Reads the position only while playing, otherwise uses 0. It reposts itself before scanning
     * the periods, so the early return inside the scan does not stop the 50 ms loop; only
     * removeCallbacks in pausePlayback does.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int currentPosition = 0;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                }
                progressBar.setProgress(currentPosition);
                handler.postDelayed(this, 50);

                currentTimeText.setText(formatTime(currentPosition / 1000));
                // 检查当前进度是否在某个时间段内
                for (int i = 0; i < recordPeriods.size(); i++) {
                    if (isInPeriod(recordPeriods.get(i), currentPosition)) {
                        if (currentIndex != i) {
                            resetCurrentPeriodView();
                            CommunicationMonitorDetailDialogView view = periodViews.get(i);
                            view.setSelectedStyle();
                            final int periodIndex = i;
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isUserScrolling) {
                                        return;
                                    }
                                    // 将高亮项滚动到距顶部 192 像素的位置
                                    int scrollY = periodContainer.getChildAt(periodIndex).getTop() >= 192 ? periodContainer.getChildAt(periodIndex).getTop() - 192 : periodContainer.getChildAt(periodIndex).getTop();
                                    scrollView.smoothScrollTo(0, scrollY);
                                }
                            });
                            currentIndex = i;
                            break;
                        } else {
                            // 已在当前时间段，无需更新
                            return;
                        }
                    }
                    // 若为最后一项
                    if (i == recordPeriods.size() - 1) {
                        resetCurrentPeriodView();
                        currentIndex = -1;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Row views in the same order as recordPeriods and periodContainer's children.
     */
    private List<CommunicationMonitorDetailDialogView> periodViews = new ArrayList<>();

    /**
     * True once onPrepared has run.
     */
    private boolean mValid = false;

    /**
     * 开始播放
     */
    private void startPlayback() {
        // The progress loop is posted with no delay so the seek bar and clock update at once; any
        // failure to start the wave animation is printed and does not stop playback.
        if (hasAudioUrl) {
            mediaPlayer.start();
            handler.postDelayed(progressRunnable, 0);
            playButton.setImageDrawable(ResourcesManager.getDrawable("icon_audio_stop"));
            // 声波开始
            try {
                startWave2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("抱歉，语音暂时无法调听！");


        }

    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // isPlaying and pause may throw if the player is in a bad state, so both are guarded and
        // errors printed.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null checks cover calls made after onDestroyView has cleared these fields.
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        playButton.setImageDrawable(ResourcesManager.getDrawable("icon_audio_play"));
        // 声波停止
        try {
            stopWave2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main looper to call the page's startWave() script in the wave WebView.
     */
    private void startWave2() throws Exception {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSHookAop.loadUrl(waveWebView,"javascript:startWave()");
                    waveWebView.loadUrl("javascript:startWave()");
                }
            });
        } catch (Exception e) {
            // 捕获 Runtime 异常
            Log.e(CommunicationMonitorDetailFragment.class.getName(), "startWave Crashed!");
            e.printStackTrace(); // 打印异常堆栈信息
        }
    }

    /**
     * Posts to the main looper to call the page's stopWave() script in the wave WebView.
     */
    private void stopWave2() throws Exception {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSHookAop.loadUrl(waveWebView,"javascript:stopWave()");
                    waveWebView.loadUrl("javascript:stopWave()");
                }
            });
        } catch (Exception e) {
            // 捕获 Runtime 异常
            Log.e(CommunicationMonitorDetailFragment.class.getName(), "stopWave Crashed!");
            e.printStackTrace(); // 打印异常堆栈信息
        }
    }

    // 判断当前进度是否在某个时间段内
    private boolean isInPeriod(RecordPeriodModel period, int currentPosition) {
        if (period == null) {
            return false;
        }
        // Both ends are inclusive; a position on a boundary shared by two periods matches the
        // earlier one, since the scan runs in order.
        return (currentPosition >= period.getStartMillis()) && (currentPosition <= period.getEndMillis());
    }

    // 重置当前时间段的视图为默认样式
    private void resetCurrentPeriodView() {
        // -1 means no row is highlighted, so there is nothing to restore.
        if (currentIndex != -1) {
            CommunicationMonitorDetailDialogView view = periodViews.get(currentIndex);
            view.setNormalStyle();
        }
    }


    // 记录时间段的类
    private class RecordPeriodModel implements Serializable {
        // 开始时间
        private int startMillis;
        // 结束时间
        private int endMillis;
        // 内容
        private String text = "";

        /**
         * Times are converted to milliseconds; text keeps the start time without its fractional
         * part, e.g. "00:01:05.250" gives "00:01:05", which the tip bar shows.
         */
        public RecordPeriodModel(String startTime, String endTime) {
            this.startMillis = parseTimeToMillis(startTime);
            this.endMillis = parseTimeToMillis(endTime);
            String tempText = startTime;
            if (null != tempText) {
                if (tempText.contains(".")) {
                    tempText = tempText.substring(0, tempText.indexOf("."));
                }
                text = tempText;
            }
        }

        public int getStartMillis() {
            return startMillis;
        }

        public int getEndMillis() {
            return endMillis;
        }
    }

    // 设置按钮和 SeekBar 的可用状态
    private void setControlsEnabled(boolean enabled) {
        // The stop button, play button and seek bar are switched together.
        stopButton.setEnabled(enabled);
        playButton.setEnabled(enabled);
        progressBar.setEnabled(enabled);
    }

    private void resetPlayback() {
        // Pausing stops the progress loop first so it cannot move the seek bar back after it is
        // set to zero.
        pausePlayback();
        playButton.setImageDrawable(ResourcesManager.getDrawable("icon_audio_play"));
        mediaPlayer.seekTo(0);
        progressBar.setProgress(0);
        currentTimeText.setText("00:00");
    }

    // 将时间格式 (hh:mm:ss.mss)转换为毫秒
    private int parseTimeToMillis(String timeString) {
        // Empty or null input counts as zero.
        if (TextUtils.isEmpty(timeString)) {
            return 0;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // The part before "." is split on ":"; two fields are minutes and seconds, three are
        // hours, minutes and seconds, and any other count leaves all three at zero.
        String timePart = timeString.contains(".") ? timeString.substring(0, timeString.indexOf(".")) : timeString;
        String[] parts = timePart.split(":");
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        if (parts.length == 2) {
            minutes = Integer.parseInt(parts[0]);
            seconds = Integer.parseInt(parts[1]);
        } else if (parts.length == 3) {
            hours = Integer.parseInt(parts[0]);
            minutes = Integer.parseInt(parts[1]);
            seconds = Integer.parseInt(parts[2]);
        }
        int milliseconds = Integer.parseInt(timeString.contains(".") ? timeString.substring(timeString.indexOf(".") + 1) : "0");
        // E.g. "01:02:03.450" gives 3600000 + 120000 + 3000 + 450 = 3723450, and "02:03" gives
        // 123000. Non-numeric fields throw NumberFormatException out to the caller.
        return hours * 3600 * 1000 + minutes * 60 * 1000 + seconds * 1000 + milliseconds;
    }

    private void updateCurrentPeriod() {
        int scrollViewScrollY = scrollView.getScrollY();
        // The centre line is in content coordinates, e.g. scrollY 400 and height 1000 give 900; a
        // row at y 850 with height 120 straddles it.
        int centerY = scrollViewScrollY + scrollView.getHeight() / 2;

        for (int i = 0; i < periodContainer.getChildCount(); i++) {
            View child = periodContainer.getChildAt(i);
            // Only a row strictly spanning the centre line is picked; if none does, currentPeriod
            // and the tip text keep their previous values.
            if (child.getY() < centerY && child.getY() + child.getHeight() > centerY) {
                // 更新当前时间段及其显示
                currentPeriod = recordPeriods.get(i);
                periodText.setText(currentPeriod.text);
            }
        }
    }
}
