/*
 * Shows one monitored phone call: the call's header facts, an audio player with a seek bar and a
 * wave animation, and, when the user may see transcripts, a scrolling transcript that follows
 * playback and can be filtered by quality-check theme. init reads the serialized detail model from
 * the host activity's intent and creates the presenter, and initEvent then fills the header and
 * starts the presenter. Results come back through the contract callbacks: showError takes the
 * audio URL and builds the MediaPlayer, showProgress sets the transcript hint, and
 * showRecordDetail builds the transcript rows. A 50 ms Handler loop moves the seek bar and the red
 * highlight of the playing row. Auto-scrolling pauses while the user drags the transcript and for
 * 2 seconds after.
 */
package com.baidu.newbridge.workbench.communicationmonitor.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.commonkit.util.Log;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.workbench.communicationmonitor.CommunicationMonitorAuthManager;
import com.baidu.newbridge.workbench.communicationmonitor.contract.CommunicationMonitorDetailContract;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailModel;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailRecordModel;
import com.baidu.newbridge.workbench.communicationmonitor.model.ItemModel;
import com.baidu.newbridge.workbench.communicationmonitor.presenter.CommunicationMonitorDetailFragmentPresenter;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CommunicationMonitorDetailFragment extends BaseFragment implements CommunicationMonitorDetailContract.CommunicationMonitorDetailView{

    private LinearLayout contentLayout;
    /**
     * Labels such as the recording id, login name and phone keep their prefix text from the
     * layout; fillDetailInfo appends the value to whatever text they already hold.
     */
    private TextView dateText, recordingIdText;//通话日期、通话id
    private TextView salesNameFirstCharText;//销售信息首字
    private TextView orgMemNameText, orgMemLoginNameText;//销售信息：花名、手机号码
    private TextView custNameFirstCharText;//用户名首字
    private TextView custNameText, custPhoneText;//用户名称、用户手机号
    private View dividerView;
    private TextView qualityFilterText;//质检校验
    private LinearLayout qualityResultLayout;//质检校验
    private LinearLayout qualityBarLayout, qualityTagsLayout;//质检主题栏、
    private TextView qualityTextView;//质检主题
    private RelativeLayout transcriptLayout;//转写文本栏
    private TextView transcriptHintText;//转写提示
    private ScrollView scrollView;//转写文本栏滑动
    private LinearLayout dialogContainer;//转写文本容器
    private LinearLayout scrollTipLayout;//转写文本滑动提示
    private LinearLayout locationLayout;//转写文本顶部位置提示
    private TextView currentPeriodText;//当前时间点
    private ImageView locationImage;
    private LinearLayout bottomLayout;//音频
    private ImageView replayButton;
    private SeekBar progressSeekBar;
    private ImageView playButton;
    private TextView currentTimeText;
    private TextView durationText;
    /**
     * Shows a local HTML wave animation until a transcript arrives; showRecordDetail then hides
     * and destroys it.
     */
    private NoScrollWebView waveWebView;
    private LinearLayout emptyLayout;

    private String recordingId = "";
    /**
     * Maps a quality theme id, as a string, to its display name. It comes from the intent model
     * and decides which of the record's themes are shown at all.
     */
    private Map<String, String> qualityMap = new HashMap<>();
    private boolean hasAuth = false;//是否有转译权限
    /**
     * Set to true only in onPrepared, so it means the MediaPlayer finished async preparation.
     * finishView, onDestroy and the location button check it before touching the player.
     */
    private boolean mValid = false;
    /**
     * Cleared when showError gets an empty audio URL; playAudio then shows a toast instead of
     * starting the player.
     */
    private boolean audioAvailable = true;//音频是否能播放
    private String token;
    /**
     * One view per transcript row. Index i here matches recordPeriods index i and child i of
     * dialogContainer, because all three are filled together in one loop in showRecordDetail.
     */
    private List<CommunicationMonitorDetailDialogView> dialogViews = new ArrayList<>();
    /**
     * Maps a theme id string to the words to highlight for that theme. Entries from all rows are
     * merged, and a later row replaces an earlier row's list under the same key.
     */
    private Map<String, List<String>> qualityWordsMap = new HashMap<>();
    /**
     * -1 means no theme is selected. clearHighlight and the reason popup read it.
     */
    private Integer selectedQualityId = -1;
    /**
     * Filled only in the multi-theme mode of showRecordDetail. It is the backing list of the theme
     * picker, and isDefault marks the chosen item.
     */
    private List<ItemModel> qualityItems = null;
    /**
     * The start and end of each transcript row in milliseconds, kept in the same order as
     * dialogViews.
     */
    private List<RecordPeriodModel> recordPeriods = new ArrayList<>();
    /**
     * Becomes true after contentLayout is collapsed and false after it is expanded again; the
     * transcript click toggles it.
     */
    private boolean listExpanded = false;
    /**
     * Index of the row currently shown red for playback, or -1 when the position falls in no row.
     */
    private int currentPlayingIndex = -1;
    private ColorStateList qualityTextColors;
    /**
     * Top and bottom padding of dialogContainer, each half the scroll view's height. Each is
     * measured once, on first use, in its own layout state (-1 means not yet measured).
     */
    private int expandedPadding = -1, collapsedPadding = -1;
    /*服务端返回*/
    private CommunicationMonitorDetailModel detailModel;
    private CommunicationMonitorDetailRecordModel recordModel;
    private long startTime;
    private CommunicationMonitorDetailContract.CommunicationMonitorDetailPresenter presenter;
    private boolean autoPlay;
    private String custName;
    private String orgMemDisplayName, orgMemLoginName;
    /**
     * The row under the vertical middle of the transcript viewport, found by updateCurrentPeriod.
     * The location button seeks to its start.
     */
    private RecordPeriodModel currentPeriod;
    private MediaPlayer mediaPlayer;
    private CustomGoUpPopupWindow popupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.item_communication_monitor_detail;
    }

    @Override
    protected void init() {
        // Without a host activity the fields keep their defaults, so recordingId stays "" and the
        // presenter is built with it.
        if (context != null) {
            // The host activity must have put a CommunicationMonitorDetailModel under this key;
            // the cast and the getDetailModel chain assume it is there.
            detailModel = (CommunicationMonitorDetailModel) context.getIntent().getSerializableExtra("communicationMonitorDetailModel");
            recordingId = detailModel.getDetailModel().getRecordingId();
            autoPlay = detailModel.isAutoPlay();
            qualityMap = detailModel.getQualityList();
            token = detailModel.getDetailModel().getToken();
        }
        // Start of the load-time measure that showRecordDetail reports once the transcript
        // arrives.
        startTime = System.currentTimeMillis();
        presenter = new CommunicationMonitorDetailFragmentPresenter(this, context, getView(), recordingId);
        // Two states: selected and not selected. A quality tag built in showRecordDetail shows red
        // when selected and gray otherwise, so onQualityTagSelected only needs to flip setSelected
        // to recolor it.
        int[][] states = new int[][] {
                new int[]{ android.R.attr.state_selected}, // selected
                new int[]{- android.R.attr.state_selected}, // not selected
        };

        int[] colors = new int[]{Color.parseColor("#EF1F1F"), Color.parseColor("#999999")};
        qualityTextColors = new ColorStateList(states, colors);
    }

    @Override
    protected void initEvent() {
        // Hide every quality-theme widget until showRecordDetail knows how many themes the record
        // has. This needs the views from prepareContentView and the presenter from init to exist
        // already.
        qualityResultLayout.setVisibility(View.GONE);
        qualityTextView.setVisibility(View.GONE);
        qualityTagsLayout.setVisibility(View.GONE);
        fillDetailInfo();
        // The presenter is started only with transcription permission; without it the transcript
        // hint is hidden and no transcript is requested.
        hasAuth = CommunicationMonitorAuthManager.hasSpeechTranslationAuth();
        if (hasAuth) {
            presenter.start();
        } else {
            transcriptHintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void prepareHeaderView() {
        BGATitleBar titleBar = mLayoutMain.findViewById(R.id.titleBar);
        // Only the left title-bar button acts. It leaves through finishView, which also releases
        // the player.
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
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        contentLayout = mLayoutMain.findViewById(R.id.fragment_content);
        dateText = mLayoutMain.findViewById(R.id.date_text);
        recordingIdText = mLayoutMain.findViewById(R.id.recording_id_text);
        salesNameFirstCharText = mLayoutMain.findViewById(R.id.sales_name_first_char_text);
        orgMemNameText = mLayoutMain.findViewById(R.id.org_mem_name_text);
        orgMemLoginNameText = mLayoutMain.findViewById(R.id.org_mem_login_name_text);
        custNameFirstCharText = mLayoutMain.findViewById(R.id.cust_name_first_char_text);
        custNameText = mLayoutMain.findViewById(R.id.cust_name_text);
        custPhoneText = mLayoutMain.findViewById(R.id.cust_phone_text);
        dividerView = mLayoutMain.findViewById(R.id.divider_view);
        qualityBarLayout = mLayoutMain.findViewById(R.id.quality_bar_layout);
        qualityResultLayout = mLayoutMain.findViewById(R.id.quality_result_layout);
        qualityFilterText = mLayoutMain.findViewById(R.id.quality_filter_text);
        qualityTagsLayout = mLayoutMain.findViewById(R.id.quality_tags);
        qualityTextView = mLayoutMain.findViewById(R.id.quality_text_view);
        transcriptLayout = mLayoutMain.findViewById(R.id.transcript_layout);
        transcriptHintText = mLayoutMain.findViewById(R.id.transcript_hint_text);
        scrollView = mLayoutMain.findViewById(R.id.scroll_view);
        dialogContainer = mLayoutMain.findViewById(R.id.dialog_container);
        scrollTipLayout = mLayoutMain.findViewById(R.id.scroll_tip_layout);
        locationLayout = mLayoutMain.findViewById(R.id.location_layout);
        currentPeriodText = mLayoutMain.findViewById(R.id.current_period_text);
        locationImage = mLayoutMain.findViewById(2131297757);
        bottomLayout = mLayoutMain.findViewById(R.id.bottom_layout);
        replayButton = mLayoutMain.findViewById(R.id.reply_button);
        progressSeekBar = mLayoutMain.findViewById(R.id.progress_seek_bar);
        playButton = mLayoutMain.findViewById(R.id.play_button);
        currentTimeText = mLayoutMain.findViewById(R.id.current_time_text);
        durationText = mLayoutMain.findViewById(R.id.duration_text);
        emptyLayout = mLayoutMain.findViewById(R.id.empty_layout);
        waveWebView = mLayoutMain.findViewById(R.id.audio_wave_webview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a page-view event, and the page-start call here is paired with the
        // page-end call in onPause.
        TrackUtil.trackEvent("app_100802", "pv");
        TrackUtil.trackEvent("app_100802", "communication_monitor_event_detail_phone");
        StatUtil.onPageStart(NewBridgeApplication.context, "app_100802");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and in onStop stops playback, the progress loop and the wave animation
        // whenever the page leaves the foreground.
        pauseAudio();
        StatUtil.onPageEnd(NewBridgeApplication.context, "app_100802");
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseAudio();
    }

    private void fillDetailInfo() {
        // Does nothing when the intent carried no detail model; the player and the empty state are
        // then left as the layout sets them.
        if (detailModel != null && detailModel.getDetailModel() != null) {
            CommunicationMonitorDetailModel.DetailModel model = detailModel.getDetailModel();
            // Shows the recording's start and end joined by the connector text, for example "A 至
            // B".
            dateText.setText(model.getRecStartDate() + " 至 " + model.getRecEndDate());
            recordingIdText.setText(recordingIdText.getText().toString() + model.getRecordingId().toString());
            salesNameFirstCharText.setText(model.getSalesNameFirstChar());
            // An empty nickname shows a placeholder and uses the login name as the sales speaker's
            // transcript title. Otherwise the nickname serves both roles.
            if (TextUtils.isEmpty(model.getOrgMemName())) {
                orgMemDisplayName = "暂无昵称";
                orgMemLoginName = model.getOrgMemLoginName();
            } else {
                orgMemDisplayName = model.getOrgMemName();
                orgMemLoginName = model.getOrgMemName();
            }
            orgMemNameText.setText(orgMemDisplayName);
            orgMemLoginNameText.setText(orgMemLoginNameText.getText().toString() + model.getOrgMemLoginName());

            custNameFirstCharText.setText(model.getCustNameFirstChar());
            custName = model.getCustName();
            custNameText.setText(custName);
            custPhoneText.setText(custPhoneText.getText().toString() + model.getCustPhone());
            // A token is needed to ask for the recording; without one the audio bar is hidden and
            // the empty view is shown instead.
            if (!TextUtils.isEmpty(token)) {
                presenter.loadRecordDetail(token);
            } else {
                bottomLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            }

        }

    }

    public void setPresenter(CommunicationMonitorDetailContract.CommunicationMonitorDetailPresenter presenter) {

    }

    /**
     * Needs mediaPlayer to exist, since it is called only from callbacks set up in showError.
     * Starts the progress loop at once and switches the button to the stop icon. A wave failure is
     * caught so it cannot stop playback.
     */
    private void playAudio() {

        if (audioAvailable) {
            mediaPlayer.start();
            handler.postDelayed(progressRunnable, 0);
            playButton.setImageDrawable(ResourcesManager.getDrawable("icon_audio_stop"));
            try {
                startWave();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showRecordUrl("抱歉，语音暂时无法调听！");
        }
    }

    /**
     * Used by the location button: it jumps to a row's start in milliseconds and then plays.
     */
    private void seekAndPlay(int progress) {
        mediaPlayer.seekTo(progress);
        playAudio();
    }

    /**
     * Safe to call before the player exists or after it is released, because the pause is
     * null-checked and wrapped in try. Removes the progress loop so the seek bar stops and puts
     * back the play icon. The removeCallbacks guard matters because finishView and onDestroy set
     * progressRunnable to null.
     */
    private void pauseAudio() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        playButton.setImageDrawable(ResourcesManager.getDrawable("icon_audio_play"));
        try {
            stopWave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replay and completion both come here. The player, seek bar and time text all go back to
     * zero, and the player stays paused.
     */
    private void resetAudio() {
        pauseAudio();
        playButton.setImageDrawable(ResourcesManager.getDrawable("icon_audio_play"));
        mediaPlayer.seekTo(0);
        progressSeekBar.setProgress(0);
        currentTimeText.setText("00:00");
    }

    /**
     * Disabled from the moment the player is created until onPrepared, so no control can reach an
     * unprepared MediaPlayer.
     */
    private void setControlsEnabled(boolean enabled) {
        replayButton.setEnabled(enabled);
        playButton.setEnabled(enabled);
        progressSeekBar.setEnabled(enabled);
    }

    /**
     * Created with the looper of the thread that builds the fragment. It runs progressRunnable and
     * is cleared by finishView and onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * The tick re-posts itself before any early return below, so it keeps running every 50 ms
     * until pauseAudio, finishView or onDestroy removes it. Positions are in milliseconds, the
     * same unit as the seek bar's max.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, 50);
            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition() / 1000));
            // Linear search for the first row whose span holds the position. Because isInPeriod
            // includes both ends, a shared boundary such as 5000 ms goes to the earlier row.
            for (int i = 0; i < recordPeriods.size(); i++) {
                int index = i;
                if (isInPeriod(recordPeriods.get(i), mediaPlayer.getCurrentPosition())) {
                    // Same row as the last tick: nothing to recolor or scroll.
                    if (currentPlayingIndex == i) {
                        return;
                    }
                    //如果是质检词高亮，则取消高亮
                    clearHighlight();
                    //设置选中项高亮为红色
                    dialogViews.get(index).setContentRed();
                    //当前选中项滑动到距顶端3个行高
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (userScrolling) {
                                return;
                            }
                            // Leaves 192 px (3 × 64) above the row, or scrolls to its top when the
                            // row sits higher than that. For example, a row at top 500 scrolls to
                            // 308, and a row at 100 scrolls to 100.
                            int top = dialogContainer.getChildAt(index).getTop() >= 64 * 3 ? dialogContainer.getChildAt(index).getTop() - 64 * 3 : dialogContainer.getChildAt(index).getTop();
                            scrollView.smoothScrollTo(0, top);
                        }
                    });
                    // Remembered so the next tick can skip this row and clearHighlight knows which
                    // row to turn black.
                    currentPlayingIndex = index;
                    return;
                }
            }
            //遍历完都还未找到则
            clearHighlight();
            // The position is in a gap between rows or past the last one, so no row stays red.
            currentPlayingIndex = -1;
        }

    };

    /**
     * JavaScript is enabled because startWave and stopWave call page functions through javascript:
     * URLs. Software layering is set as the line above states. Any setup failure is only printed,
     * and the same WebView is returned either way.
     */
    public WebView loadWaveView(String url) {
        try {
            waveWebView.setVerticalScrollBarEnabled(false);
            waveWebView.setHorizontalScrollBarEnabled(false);
            waveWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            WebSettings webSeting = waveWebView.getSettings();
            webSeting.setJavaScriptEnabled(true);
            webSeting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSeting.setUseWideViewPort(true);
            webSeting.setLoadWithOverviewMode(true);
            //关闭硬件加速，使用软件绘制
            waveWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            waveWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });

            waveWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    JSHookAop.loadUrl(view, url);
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
            JSHookAop.loadUrl(waveWebView, url);
            waveWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waveWebView;
    }


    /**
     * The javascript: call is posted to the main looper because WebView methods must run on the UI
     * thread. The call therefore runs after the current message, not inline inside playAudio.
     */
    private void startWave() throws Exception {
        try {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    JSHookAop.loadUrl(waveWebView, "javascript:startWave()");
                    waveWebView.loadUrl("javascript:startWave()");
                }
            });
        } catch (Exception e) {
            Log.e(CommunicationMonitorDetailFragment.class.getName(), "startWave Crashed!");
            e.printStackTrace();
        }
    }

    /**
     * Same main-thread rule as startWave, calling the page's stopWave().
     */
    private void stopWave() throws Exception {
        try {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    JSHookAop.loadUrl(waveWebView, "javascript:stopWave()");
                    waveWebView.loadUrl("javascript:stopWave()");
                }
            });
        } catch (Exception e) {
            Log.e(CommunicationMonitorDetailFragment.class.getName(), "stopWave Crashed!");
            e.printStackTrace();
        }
    }

    public void showData(Object obj) {
        setPresenter((CommunicationMonitorDetailContract.CommunicationMonitorDetailPresenter) obj);
    }

    /**
     * Takes seconds and gives mm:ss, or h:mm:ss once there is at least one hour. For example, 125
     * gives "02:05", and 3725 gives s = 5, m = 125 / 60 = 2, h = 1, which is "1:02:05". Hours are
     * not zero-padded.
     */
    public static String formatTime(Integer timeInSeconds) {
        int s = timeInSeconds.intValue() % 60;
        String sec = String.valueOf(s);
        if (s < 10) {
            sec = "0" + sec;
        }
        int m = timeInSeconds.intValue() % 3600 / 60;
        String min = String.valueOf(m);
        if (m < 10) {
            min = "0" + min;
        }
        int h = timeInSeconds.intValue() / 3600;
        if (h == 0) {
            return String.valueOf(min + ":" + sec);
        } else {
            return String.valueOf(h + ":" + min + ":" + sec);
        }

    }

    @Override
    public void finishView() {
        // The player is paused and released only after it was prepared. Removing every callback
        // and setting the runnable to null stops the progress loop before the activity finishes.
        if (context != null) {
            if (mValid) {
                pauseAudio();
                mediaPlayer.release();
            }
            handler.removeCallbacksAndMessages(null);
            progressRunnable = null;
            context.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The release below is guarded by a null check rather than mValid, so a player that was
        // created but never prepared is released too.
        if (mValid) {
            pauseAudio();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        handler.removeCallbacksAndMessages(null);
        progressRunnable = null;
    }

    /**
     * Returning true tells the caller that this fragment handled back, by finishing the activity
     * itself.
     */
    public boolean onBackPressed() {
        finishView();
        return true;
    }

    @Override
    public void showError(final String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            audioAvailable = false;
        }
        // The duration is in seconds. Past one hour the zero placeholder takes the h:mm:ss shape
        // that formatTime will produce, for example 3725 shows "1:02:05".
        if (detailModel.getDetailModel().getRecDuration() > 60 * 60) {
            currentTimeText.setText("0:00:00");
        } else {
            currentTimeText.setText("00:00");
        }
        durationText.setText(formatTime(detailModel.getDetailModel().getRecDuration()));
        loadWaveView("file:///android_asset/html/audio_animation/index.html");
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the progress loop's own setProgress calls have
                // fromUser false, so they do not seek the player back.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition() / 1000));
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
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("app_100802", "communication_monitor_event_phone_detail_record_play");
                // One button toggles between play and pause, based on the player's live state.
                if (mediaPlayer.isPlaying()) {
                    pauseAudio();
                } else {
                    playAudio();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAudio();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The player is released on any playback error; returning false marks the error as
                // not handled by this listener.
                mp.release();
                return false;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mValid = true;
                setControlsEnabled(true);
                // The seek bar's max is the duration in milliseconds, so its progress values can
                // go straight to seekTo.
                progressSeekBar.setMax(mp.getDuration());
                // Auto-play happens only once preparation is done, which is why it is not started
                // in showError.
                if (autoPlay) {
                    TrackUtil.trackEvent("app_100802", "communication_monitor_event_phone_detail_record_play");
                    playAudio();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end the red row is cleared and the index reset before rewinding, so the
                // next play starts with no stale highlight.
                clearHighlight();
                currentPlayingIndex = -1;
                resetAudio();
            }
        });
        setControlsEnabled(false);
        try {
            // Preparation is async, so onPrepared above fires later. On an IOException the player
            // is released, and the controls stay disabled because onPrepared never runs.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            mediaPlayer.release();
            e.printStackTrace();
        }
    }

    @Override
    public void showRecordUrl(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showProgress(CommunicationMonitorDetailContract.RecordTransProgressType progressType) {
        // ERROR shows the "no transcript" text, COMPLETE hides the hint, and any other state shows
        // the "transcribing" text.
        switch (progressType) {
            case ERROR:
                transcriptHintText.setText("暂无转译文本");
                break;
            case COMPLETE:
                transcriptHintText.setVisibility(View.GONE);
                break;
            default:
                transcriptHintText.setText("文本转译中...");
        }
    }

    @Override
    public void showRecordDetail(CommunicationMonitorDetailRecordModel recordModel) {
        // Kept in a field because the quality filter and the reason popup read it later.
        this.recordModel = recordModel;
        TrackUtil.trackDuration("app_100802", "affandroidload", System.currentTimeMillis() - startTime + "");
        // With no rows the wave view and hint stay as they are and nothing else is built.
        if (recordModel == null || recordModel.getDetails() == null || recordModel.getDetails().size() <= 0) {
            return;
        }
        waveWebView.setVisibility(View.GONE);
        // The wave WebView is no longer needed once text rows take its place.
        waveWebView.destroy();
        transcriptHintText.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        //监听转译内容行滑动
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateCurrentPeriod();
            }
        });
        scrollView.setOnTouchListener(scrollTouchListener);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a row has been found under the middle and the player is prepared.
                // It seeks to that row's start and plays.
                if (currentPeriod != null && mValid) {
                    TrackUtil.trackEvent("app_100802", "communication_monitor_phone_detail_location_text");
                    seekAndPlay(currentPeriod.getStartMillis());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Theme UI is built only when the intent gave theme names and the record lists themes;
        // otherwise the quality widgets stay hidden.
        if (qualityMap != null && qualityMap.size() != 0 && recordModel.getChatQuality() != null) {
            // With 0 or 1 themes they are shown as inline tags. With 2 or more a single label
            // opens a picker list.
            if (recordModel.getChatQuality().size() < 2) {
                qualityTextView.setVisibility(View.GONE);
                qualityTagsLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qualityResultLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.quality_tags);
                for (int i = 0; i < recordModel.getChatQuality().size(); i++) {
                    // Themes whose id is missing from qualityMap are skipped, so no tag is made
                    // for a name the page cannot show.
                    if (qualityMap.keySet().contains(recordModel.getChatQuality().get(i).toString())) {
                        TextView textView = new TextView(context);
                        int metroPadding = DisplayUtil.dp2px(context, 11.5f);
                        textView.setPadding(metroPadding, metroPadding, metroPadding, metroPadding);
                        textView.setTextColor(qualityTextColors);
                        textView.setTextSize(12.6f);
                        textView.setSelected(false);
                        textView.setText(qualityMap.get(recordModel.getChatQuality().get(i).toString()));
                        // The tag carries the Integer theme id, which onQualityTagSelected reads
                        // back.
                        textView.setTag(recordModel.getChatQuality().get(i));
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onQualityTagSelected(v);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        qualityTagsLayout.addView(textView);
                        // The divider test uses the raw index, so a divider follows every tag
                        // except one built from the last listed theme.
                        if (i + 1 < recordModel.getChatQuality().size()) {
                            View divideView = new View(context);
                            LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(DisplayUtil.dp2px(context, 0.3f), DisplayUtil.dp2px(context, 7.7f));
                            divideView.setLayoutParams(paras);
                            divideView.setBackgroundColor(Color.parseColor("#979797"));
                            qualityTagsLayout.addView(divideView);
                        }
                    }
                }
            } else {
                qualityTextView.setVisibility(View.VISIBLE);
                qualityTagsLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qualityResultLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.quality_text_view);
                qualityItems = new ArrayList<>();
                for (int i = 0; i < recordModel.getChatQuality().size(); i++) {
                    if (qualityMap.keySet().contains(recordModel.getChatQuality().get(i).toString())) {
                        ItemModel item = new ItemModel();
                        item.setDefault(false);
                        item.setKey(recordModel.getChatQuality().get(i));
                        item.setValue(qualityMap.get(recordModel.getChatQuality().get(i).toString()));
                        // The first listed theme becomes the picker's default and the label's text
                        // and tag, but only when its id is in qualityMap. If it is not, the label
                        // keeps its layout text and no item is default.
                        if (i == 0) {
                            item.setDefault(true);
                            qualityTextView.setText(qualityMap.get(recordModel.getChatQuality().get(i).toString()));
                            qualityTextView.setTag(recordModel.getChatQuality().get(i));
                            qualityTextView.setTextColor(Color.parseColor("#EF1F1F"));
                            TrackUtil.trackEvent("app_100802", "communication_monitor_phone_detail_quality_"
                                    + recordModel.getChatQuality().get(i) + "_click");
                        }
                        qualityItems.add(item);
                    }
                }
                qualityTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showQualityDialog("质检主题", qualityTextView.getText().toString(), qualityItems);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            qualityFilterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the reason text for the theme that is selected now. findQualityReason
                    // returns "" when none is selected.
                    showTipDialog("质检主题", findQualityReason(selectedQualityId, CommunicationMonitorDetailFragment.this.recordModel.getChatQualityReason()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        dialogViews = new ArrayList<>();
        for (CommunicationMonitorDetailRecordModel.RecordModel itemRecord : recordModel.getDetails()) {
            CommunicationMonitorDetailDialogView dialogView = new CommunicationMonitorDetailDialogView(context);
            // Sender type 2 rows are titled with the customer name and type 1 rows with the sales
            // member name. Rows of any other type get no title set.
            if (itemRecord.getSenderType() == 2) {
                dialogView.setTitleAndContent(custName, itemRecord.getContext());
            } else if (itemRecord.getSenderType() == 1) {
                dialogView.setTitleAndContent(orgMemLoginName, itemRecord.getContext());
            }
            dialogViews.add(dialogView);
            // Added in the same loop as the row view, which keeps recordPeriods aligned with
            // dialogViews and the container's children.
            recordPeriods.add(new RecordPeriodModel(itemRecord.getSnStartTime(), itemRecord.getSnEndTime()));
            dialogContainer.addView(dialogView);
            //filling qualityWordsMap
            for (Map<String, List<String>> map : itemRecord.getQualityWordsResult()) {
                for (String key : map.keySet()) {
                    qualityWordsMap.put(key, map.get(key));
                }
            }
        }

        // Posted so the height is known after layout. Padding of half the viewport at both ends
        // lets the first and last rows be scrolled toward the middle line used by
        // updateCurrentPeriod.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (expandedPadding == -1) {
                    expandedPadding = scrollView.getHeight() / 2;
                }
                dialogContainer.setPadding(0, expandedPadding, 0, expandedPadding);
                scrollView.smoothScrollTo(0, expandedPadding);
            }
        });
        dialogContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the transcript toggles contentLayout between expanded and collapsed.
                // After each animation the padding for that state is applied and measured once,
                // when first needed.
                if (listExpanded) {
                    DisplayUtil.expand(contentLayout, new DisplayUtil.AnimationFinishCallback() {
                        @Override
                        public void onAnimationFinish() {
                            // 强制刷新下看看是不是会不停刷新view的高度
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (expandedPadding == -1) {
                                        expandedPadding = scrollView.getHeight() / 2;
                                    }
                                    dialogContainer.setPadding(0, expandedPadding, 0, expandedPadding);
                                    // The one-pixel nudge changes the scroll position, which fires
                                    // the scroll-changed listener and recomputes the current row
                                    // under the new height.
                                    scrollView.smoothScrollTo(0, scrollView.getScrollY() + 1);
                                }
                            });

                        }
                    });
                    listExpanded = false;
                } else {
                    DisplayUtil.collapse(contentLayout, new DisplayUtil.AnimationFinishCallback() {
                        @Override
                        public void onAnimationFinish() {
                            // 强制刷新下看看是不是会不停刷新view的高度
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (collapsedPadding == -1) {
                                        collapsedPadding = scrollView.getHeight() / 2;
                                    }

                                    dialogContainer.setPadding(0, collapsedPadding, 0, collapsedPadding);
                                    scrollView.smoothScrollTo(0, scrollView.getScrollY() + 1);
                                }
                            });

                        }
                    });
                    listExpanded = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Starts with the first theme applied: in tag mode the first tag is toggled on, and in
        // picker mode the label's theme is applied when the label has text.
        if (qualityTagsLayout.getVisibility() == View.VISIBLE && qualityTagsLayout.getChildCount() > 0) {
            onQualityTagSelected(qualityTagsLayout.getChildAt(0));
        } else if (!TextUtils.isEmpty(qualityTextView.getText())) {
            filterByQuality((Integer) qualityTextView.getTag(), true);
        }
    }

    /**
     * Looks for the row whose vertical span crosses scrollY plus half the viewport height,
     * compared against child.getY(). For example, with scrollY 300 and height 400 the test line is
     * 500, and a row spanning 450 to 560 is chosen. If no row crosses it, the previous
     * currentPeriod is kept.
     */
    private void updateCurrentPeriod() {
        int topOffset = scrollView.getScrollY();
        int bottomOffset = topOffset + scrollView.getHeight() / 2;
        for (int i = 0; i < dialogContainer.getChildCount(); i++) {
            View child = dialogContainer.getChildAt(i);
            if (child.getY() < bottomOffset && child.getY() + child.getHeight() > bottomOffset) {
                currentPeriod = recordPeriods.get(i);
                currentPeriodText.setText(currentPeriod.startTimeText);
            }
        }
    }

    /**
     * Acts like a radio group that can be cleared: the clicked tag flips its state and every other
     * tag is deselected. The theme id is read from the clicked tag, and an un-select passes false
     * so the filter is removed.
     */
    private void onQualityTagSelected(View view) {
        Integer qualityId = 0;
        boolean selected = false;
        for (int i = 0; i < qualityTagsLayout.getChildCount(); i++) {
            if (view.hashCode() == qualityTagsLayout.getChildAt(i).hashCode()) {
                qualityTagsLayout.getChildAt(i).setSelected(!qualityTagsLayout.getChildAt(i).isSelected());
                selected = qualityTagsLayout.getChildAt(i).isSelected();
                qualityId = (Integer) qualityTagsLayout.getChildAt(i).getTag();
            } else {
                qualityTagsLayout.getChildAt(i).setSelected(false);
            }
        }
        if (selected) {
            TrackUtil.trackEvent("app_100802", "communication_monitor_phone_detail_quality_"
                    + view.getTag().toString() + "_click");
        } else {
            TrackUtil.trackEvent("app_100802", "communication_monitor_phone_detail_quality_"
                    + view.getTag().toString() + "_cancel");
        }
        filterByQuality(qualityId, selected);
    }

    /**
     * Every row except the one playing is first reset to black, which wipes the previous theme's
     * highlights. The playing row keeps its red, and clearHighlight adds its theme words later.
     */
    private void filterByQuality(Integer qualityId, boolean selected) {
        //不是播放项转译文本设置黑色
        for (int i = 0; i < dialogViews.size(); i++) {
            if (i != currentPlayingIndex) {
                dialogViews.get(i).setContentBlack();
            }
        }
        if (selected) {
            selectedQualityId = qualityId;
            qualityResultLayout.setVisibility(View.VISIBLE);
            // Only the first matching row is auto-scrolled to. The scroll uses the same 192 px
            // offset as playback and is skipped while the user is scrolling.
            boolean jump = false;
            for (int i = 0; i < recordModel.getDetails().size(); i++) {
                if (i == currentPlayingIndex) {

                } else {
                    CommunicationMonitorDetailRecordModel.RecordModel itemRecord = recordModel.getDetails().get(i);
                    // A row is highlighted only when its own theme list holds the id and highlight
                    // words exist for that id.
                    if (itemRecord.getTextQualityListResult().contains(qualityId) && qualityWordsMap.keySet().contains(qualityId.toString())) {
                        SpannableString content = new SpannableString(dialogViews.get(i).getDialogContext());
                        // The whole text is first colored black, and the highlight spans on top
                        // then color each keyword occurrence.
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        for (String highlightWord : qualityWordsMap.get(qualityId.toString())) {
                            highlightKeyword(content, highlightWord);
                            if (!jump) {
                                jump = true;
                                int index = i;
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (userScrolling) {
                                            return;
                                        }
                                        int top = dialogContainer.getChildAt(index).getTop() >= 64 * 3 ? dialogContainer.getChildAt(index).getTop() - 64 * 3 : dialogContainer.getChildAt(index).getTop();
                                        scrollView.smoothScrollTo(0, top);
                                    }
                                });
                            }
                        }
                        dialogViews.get(i).setDialogContxt(content);
                    }
                }
            }
        } else {
            // Clearing the theme hides the result bar and scrolls back to the top of the
            // transcript.
            selectedQualityId = -1;
            qualityResultLayout.setVisibility(View.GONE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Does nothing when no row is playing. Otherwise the row loses its red and, if it matches the
     * selected theme, gets that theme's word highlights back, the same way filterByQuality builds
     * them.
     */
    private void clearHighlight() {
        if (currentPlayingIndex != -1) {
            dialogViews.get(currentPlayingIndex).setContentBlack();
            if (selectedQualityId != -1 && recordModel.getDetails().get(currentPlayingIndex).getTextQualityListResult().contains(selectedQualityId) && qualityWordsMap.keySet().contains(selectedQualityId.toString())) {
                SpannableString content = new SpannableString(dialogViews.get(currentPlayingIndex).getDialogContext());
                content.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                for (String highlightWord : qualityWordsMap.get(selectedQualityId.toString())) {
                    highlightKeyword(content, highlightWord);
                }
                dialogViews.get(currentPlayingIndex).setDialogContxt(content);
            }
        }
    }

    /**
     * Finds every occurrence without overlap, restarting the search just past each match. For
     * example, "abab" with "ab" gives starts 0 and 2, each colored for two characters.
     */
    private void highlightKeyword(SpannableString content, String highlightWord) {
        String cotentStr = content.toString();
        List<Integer> keyIndex = new ArrayList<>();
        int index = 0;
        while (cotentStr.indexOf(highlightWord, index) >= 0) {
            keyIndex.add(cotentStr.indexOf(highlightWord, index));
            index = cotentStr.indexOf(highlightWord, index) + highlightWord.length();
        }
        for (Integer currentIndex : keyIndex) {
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#6480A6")), currentIndex, currentIndex + highlightWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Both ends are inclusive, and a null period never matches.
     */
    private boolean isInPeriod(RecordPeriodModel period, int time) {
        if (period == null) {
            return false;
        }
        if (time >= period.getStartMillis() && time <= period.getEndMillis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One transcript row's time span, parsed from the record's start and end strings.
     */
    private class RecordPeriodModel implements Serializable {

        private int startMillis;
        private int endMillis;
        private String startTimeText;

        public RecordPeriodModel(String start, String end) {
            this.startMillis = parseTimeToMillis(start);
            this.endMillis = parseTimeToMillis(end);
            // The label drops any fractional part. For example, "00:01:02.350" shows as
            // "00:01:02".
            this.startTimeText = start.contains(".") ? start.substring(0, start.indexOf(".")) : start;
        }

        public int getStartMillis() {
            return startMillis;
        }

        public int getEndMillis() {
            return endMillis;
        }

    }

    private void showTipDialog(String title, String contentText) {
        CustomTipView tipView = new CustomTipView(context, title, contentText);
        tipView.setDelegate(new CustomTipView.Delegate() {
            @Override
            public void onClickCancel() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        showPopup(tipView, bottomLayout);
    }

    /**
     * The item that was default when the picker opened is kept, so a later "none chosen" can
     * report which theme was cleared.
     */
    private void showQualityDialog(String title, String contentText, List<ItemModel> items) {
        int item_id = -1;
        for (ItemModel item : items) {
            if (item.isDefault()) {
                item_id = item.getKey();
                break;
            }
        }
        final int item_id_init = item_id;
        CustomItemListView dialog = new CustomItemListView(context, title, items);
        dialog.setDelegate(new CustomItemListView.Delegate() {
            @Override
            public void onClickCancel() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onClickOk(List<ItemModel> items) {
                ItemModel selectedItem = null;
                boolean flag = false;
                // The picker's returned flags are copied onto qualityItems by key. If several
                // items come back as default, the last one in list order wins.
                for (int i = 0; i < items.size(); i++) {
                    ItemModel currentItem = items.get(i);
                    //reset item row
                    for (ItemModel resetItem : qualityItems) {
                        if (resetItem.getKey() == currentItem.getKey()) {
                            resetItem.setDefault(currentItem.isDefault());
                        }
                    }
                    //set currentItem color Red
                    if (currentItem.isDefault()) {
                        selectedItem = currentItem;
                        flag = true;
                    }
                }
                if (flag && selectedItem != null) {
                    TrackUtil.trackEvent("app_100802", "communication_monitor_phone_detail_quality_"
                            + String.valueOf(selectedItem.getKey()) + "_click");
                    qualityTextView.setText(selectedItem.getValue());
                    qualityTextView.setTag(selectedItem.getKey());
                    qualityTextView.setTextColor(Color.parseColor("#EF1F1F"));
                } else {
                    // Nothing chosen: the label goes back to the title text with tag -1, so the
                    // filterByQuality call below takes the deselect path.
                    if (-1 != item_id_init) {
                        TrackUtil.trackEvent("app_100802", "communication_monitor_phone_detail_quality_"
                                + String.valueOf(item_id_init) + "_cancel");
                    }
                    qualityTextView.setText("质检主题");
                    qualityTextView.setTag(-1);
                    qualityTextView.setTextColor(Color.parseColor("#000000"));
                }
                filterByQuality((Integer) qualityTextView.getTag(), flag);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        showPopup(dialog, bottomLayout);
    }

    boolean touchingScroll = false;
    /**
     * A new popup is made for each call and replaces the field, so the cancel and OK handlers
     * dismiss the one that is showing now. Any failure to show is only printed.
     */
    private void showPopup(LinearLayout dialog, View anchor) {
        try {
            if (context != null) {
                popupWindow = new CustomGoUpPopupWindow(context, anchor);
                popupWindow.setCustomView(dialog);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindow.allAlpha();
                    }
                });
                popupWindow.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True from the first drag move until 2 seconds after the finger lifts. Both auto-scroll
     * runnables check it and give way to the user.
     */
    private boolean userScrolling = false;
    Timer mTimer = new Timer();

    /**
     * Cancelling the pending task means each release restarts the 2-second wait. The tip is hidden
     * through runOnUiThread because TimerTask runs on the Timer's own thread.
     */
    private void scheduleHideScrollTip() {
        if (mTimer != null) {
            if (scrollTipTask != null) {
                scrollTipTask.cancel();
            }
            scrollTipTask = new TimerTask() {
                @Override
                public void run() {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scrollTipLayout.setVisibility(View.GONE);
                        }
                    });
                    userScrolling = false;
                }
            };
            mTimer.schedule(scrollTipTask, 2000);
        }
    }

    TimerTask scrollTipTask;

    /**
     * Accepts mm:ss or HH:mm:ss with an optional fraction after ".", which is added as a plain
     * count of milliseconds. For example, "01:02.350" gives 62000 + 350 = 62350. Any other number
     * of parts leaves hours, minutes and seconds at 0.
     */
    private int parseTimeToMillis(String millisUtc) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String time = millisUtc.contains(".") ? millisUtc.substring(0, millisUtc.indexOf(".")) : millisUtc;
        int hours = 0, minutes = 0, seconds = 0;
        String[] timeClip = time.split(":");
        if (timeClip.length == 2) {
            minutes = Integer.parseInt(timeClip[0]);
            seconds = Integer.parseInt(timeClip[1]);
        } else if (timeClip.length == 3) {
            hours = Integer.parseInt(timeClip[0]);
            minutes = Integer.parseInt(timeClip[1]);
            seconds = Integer.parseInt(timeClip[2]);
        }
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000 + (Integer.parseInt(millisUtc.contains(".") ? millisUtc.substring(millisUtc.indexOf(".") + 1) : "0"));
    }

    /**
     * Returns "" for -1 or when no map holds the id. Otherwise it returns the value from the first
     * map that has the id.
     */
    private String findQualityReason(int id, List<Map<String, String>> qualityReasons) {
        String key = String.valueOf(id);
        String value = "";
        if (id == -1) {
            return "";
        }
        for (Map<String, String> temp : qualityReasons) {
            if (temp.containsKey(key)) {
                value = temp.get(key);
                break;
            }
        }
        return value;
    }

    /**
     * Returns false so the ScrollView still gets every event and scrolls as usual. The tip shows
     * on the first move, and only a lift that follows a move counts as a scroll, so plain taps
     * neither track nor schedule the hide.
     */
    View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchingScroll) {
                        TrackUtil.trackEvent("app_100802", "communication_monitor_phone_detail_scroll_text");
                        scheduleHideScrollTip();
                        touchingScroll = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchingScroll = true;
                    userScrolling = true;
                    scrollTipLayout.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    };

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
