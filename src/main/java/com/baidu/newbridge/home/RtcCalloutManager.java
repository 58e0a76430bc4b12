/*
 * Runs one outgoing RTC call at a time together with its floating call panels. startCall stores
 * the display texts, refuses a new call while status is Busy, shows the full float and starts the
 * session through BTiCloudRTCHelper with a listener that switches status, starts or stops the
 * timer and ends the call. Status text flows one way: the listener, the buttons and a one-second
 * Timer call setStatusText, which posts to a main-thread Handler, and updateDisplayText writes the
 * text into whichever float is shown. endCall is the common teardown: callback state 1, both
 * floats dismissed, RTC released, timer cancelled.
 */
package com.baidu.newbridge.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.utils.LogUtil;
import com.baidubce.util.StringUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sytenix.ticloudrtc.TiCloudRTC;
import com.sytenix.ticloudrtc.TiCloudRTCEventListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * RTC超级呼叫
 */
public class RtcCalloutManager {

    /**
     * Which float is visible; getShowPattern derives it from EasyFloat's views on each call, and
     * it is never stored.
     */
    enum RtcCallShowPattern {
        RTC_CALL_SHOW_PATTERN_NONE,
        RTC_CALL_SHOW_PATTERN_FULL,
        RTC_CALL_SHOW_PATTERN_MINI
    }

    /**
     * Busy makes startCall refuse a second call; endCall and the failure and hang-up events set it
     * back to Free.
     */
    enum RtcStatus {
        Free,
        Busy
    }

    private RtcStatus status = RtcStatus.Free;
    /**
     * Latest status line. The float show callbacks and the main-thread handler read it back, so a
     * panel that becomes visible, or a queued update, shows the newest value.
     */
    private String statusText = "连接中…";

    private String headerText;
    private String line3Text;
    private String line4Text;
    private String line5Text;
    private String showCustName;

    /**
     * Weak references to the panels' status views and to the RTC object; bindFullView,
     * bindMiniView and onCreated set them.
     */
    private WeakReference<AppCompatTextView> fullStatusRef;
    private WeakReference<AppCompatTextView> miniStatusRef;
    private WeakReference<TiCloudRTC> rtcRef;
    private Context mContext;

    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    /**
     * State of the mic toggle; it starts true and changes only when the mic button is tapped.
     */
    private boolean micOn = true;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RtcCalloutManager instance;

    private RtcCalloutManager() {
    }

    public static RtcCalloutManager getInstance() {
        if (instance == null) {
            synchronized (RtcCalloutManager.class) {
                if (instance == null) {
                    instance = new RtcCalloutManager();
                }
            }
        }
        return instance;
    }

    public void startCall(Context context, String headerName, String custName, String mobile,
                          String spb, String business, String account, String referId,
                          String mobileToken, BaseAction.AsyncCallback callback) {
        mContext = context;
        headerText = headerName;
        line3Text = mobile;
        showCustName = custName;
        line4Text = spb;
        line5Text = business;
        // Only one call may run: while Busy the request is refused with a toast, no float or RTC
        // session is created, and the callback is not invoked.
        if (status == RtcStatus.Busy) {
            ToastUtil.showToast("当前通话未结束，暂不支持同时拨打哦");
            return;
        }
        // Reset so that a float shown for this call does not keep the previous call's timer or
        // hang-up text.
        statusText = "连接中…";
        TiCloudRTCEventListener eventListener = new TiCloudRTCEventListener() {
            //振铃中
            @Override
            public void onLocalHangup() {
                super.onLocalHangup();
                // Marks the call Busy and shows the connecting text again; the timer is not
                // touched here.
                status = RtcStatus.Busy;
                setStatusText("连接中…");
                LogUtil.d("RTCMANAGER", "【onCallListener onRinging】");

            }

            //开始计时
            @Override
            public void onRequestIdReceived(String requestID) {
                super.onRequestIdReceived(requestID);
                status = RtcStatus.Busy;
                // startTimer runs both here and on connection; each call replaces the running
                // task, so the count restarts from zero when the call connects.
                startTimer();
                LogUtil.d("RTCMANAGER", "【onCallListener onCallingStart】");

            }

            //拒绝
            @Override
            public void onRemoteHangup() {
                super.onRemoteHangup();
                status = RtcStatus.Free;
                setStatusText("呼叫连接失败");
                // endCall with a null message shows no toast and tears down the floats and the
                // RTC; status was already set to Free just above.
                endCall(null, callback);
                LogUtil.d("RTCMANAGER", "【onCallListener onCallRefused】");
            }

            //接通
            @Override
            public void onCallConnected() {
                super.onCallConnected();
                status = RtcStatus.Busy;
                startTimer();
                ToastUtil.showToast("已接通");
                LogUtil.d("RTCMANAGER", "【onCallListener onCalling】");
            }

            //连接失败
            @Override
            public void onLeaveFailed(int errcode, String errmsg) {
                super.onLeaveFailed(errcode, errmsg);
                status = RtcStatus.Free;
                setStatusText("呼叫连接失败");
                endCall(null, callback);
                LogUtil.d("RTCMANAGER", "【onCallListener onCallFailure】");

            }

            //断开连接
            @Override
            public void onMuteChanged(boolean byRemote) {
                super.onMuteChanged(byRemote);
                // Cancelling first keeps a pending tick from overwriting the hang-up text before
                // it is seen.
                cancelTimer();
                status = RtcStatus.Free;
                setStatusText(byRemote ? "对方已挂断" : "已挂断");
                // Teardown waits 200 ms so the hang-up text can show before endCall dismisses the
                // floats; byRemote picks between the remote and the local wording for both the
                // status and the toast.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endCall(null, callback);
                        ToastUtil.showToast(byRemote ? "对方已挂断" : "已挂断");
                        LogUtil.d("RTCMANAGER", "【终止所有服务1】");
                    }
                }, 200);
                LogUtil.d("RTCMANAGER", "【onCallListener onCallingEnd】");
            }

            @Override
            public void onJoinFailed(int errCode, String errMsg) {
                super.onJoinFailed(errCode, errMsg);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }

            @Override
            public void onCallInfo(HashMap<String, String> hashMap) {
                super.onCallInfo(hashMap);
            }

            @Override
            public void onReport(HashMap<String, String> report) {
                super.onReport(report);
            }

            @Override
            public void onEvent(HashMap<String, String> report) {
                super.onEvent(report);
            }

            @Override
            public void onStateChanged(int oldState) {
                super.onStateChanged(oldState);
            }

        };
        // The full float is shown before the RTC starts, so the connecting text is visible while
        // the session is being set up.
        showFullFloat(callback);
        BTiCloudRTCHelper.getInstance().startRtc(context, referId, account, referId, mobileToken, eventListener, new BTiCloudRTCHelper.OnRtcResultCallBack() {
            @Override
            public void onCreated(TiCloudRTC rtc) {
                // Only a weak reference is kept; the speaker and mic buttons reach the RTC through
                // it.
                status = RtcStatus.Busy;
                rtcRef = new WeakReference<TiCloudRTC>(rtc);
            }

            @Override
            public void onFailed2(String reason) {
                // The helper's failure reason is shown as a toast, and the floats are torn down at
                // once.
                ToastUtil.showToast(reason);
                setStatusText("呼叫连接失败");
                endCall(null, callback);
            }
        });
    }

    private void showFullFloat(BaseAction.AsyncCallback callback) {
        // When a mini float is registered, it is hidden first.
        if (EasyFloat.getAppFloatView("TAG_FLOAT_PAGE_MINI") != null) {
            EasyFloat.hideAppFloat("TAG_FLOAT_PAGE_MINI");
        }
        // A new full float is built only when getAppFloatView returns null for its tag; otherwise
        // the existing one is shown.
        if (EasyFloat.getAppFloatView("TAG_FLOAT_PAGE_FULL") != null) {
            EasyFloat.showAppFloat("TAG_FLOAT_PAGE_FULL");
        } else {
            // A new full float fills the screen in both directions with no animation, and
            // bindFullView wires its views when the layout is inflated; its show callback
            // re-applies statusText because updateDisplayText skips any float that is not shown.
            EasyFloat.with(mContext)
                    .setLayout(R.layout.ccd_float_call_full, view -> bindFullView(callback, view))
                    .setMatchParent(true, true)
                    .setAnimator((OnFloatAnimator) null)
                    .setTag("TAG_FLOAT_PAGE_FULL")
                    .registerCallbacks(new OnFloatCallbacks() {
                        @Override
                        public void createdResult(boolean isCreated, String msg, View view) {

                        }

                        @Override
                        public void dragEnd(View view) {

                        }

                        @Override
                        public void hide(View view) {

                        }

                        @Override
                        public void show(View view) {
                            String statusText = getStatusText();
                            updateDisplayText(statusText);
                        }

                        @Override
                        public void dismiss() {

                        }

                        @Override
                        public void touchEvent(View view, MotionEvent motionEvent) {

                        }

                        @Override
                        public void drag(View view, MotionEvent motionEvent) {

                        }
                    }).show();
        }
    }

    /**
     * Wires the full panel: the header and info lines come from the texts stored by startCall, and
     * a value that StringUtils.isEmpty reports as empty is shown as a single space; then the mini,
     * end, speaker and mic buttons get their handlers.
     */
    private void bindFullView(BaseAction.AsyncCallback callback, View view) {
        fullStatusRef = new WeakReference<>(view.findViewById(R.id.textViewStatus));
        AppCompatTextView textViewHeader = view.findViewById(R.id.textViewHeader);
        AppCompatTextView textViewShowCustName = view.findViewById(R.id.textViewShowCustName);
        AppCompatTextView tvLine3 = view.findViewById(R.id.tvLine3);
        AppCompatTextView tvLine4 = view.findViewById(R.id.tvLine4);
        AppCompatTextView tvLine5 = view.findViewById(R.id.tvLine5);
        textViewHeader.setText(!StringUtils.isEmpty(headerText) ? headerText : " ");
        textViewShowCustName.setText(!StringUtils.isEmpty(showCustName) ? showCustName : " ");
        tvLine3.setText(!StringUtils.isEmpty(line3Text) ? line3Text : " ");
        tvLine4.setText(!StringUtils.isEmpty(line4Text) ? line4Text : " ");
        tvLine5.setText(!StringUtils.isEmpty(line5Text) ? line5Text : " ");
        View buttonMini = view.findViewById(R.id.buttonMini);
        buttonMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOverlayPermission();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        View buttonEnd = view.findViewById(R.id.buttonEnd);
        buttonEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the hung-up text at once and calls endCall 300 ms later, so the text is
                // visible before the floats are dismissed; new Handler() binds to the thread that
                // runs the click, the main thread.
                setStatusText("已挂断");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endCall(null, callback);
                        LogUtil.d("RTCMANAGER", "【终止所有服务2】");
                    }
                }, 300);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final AppCompatImageView buttonMuteSpeaker = view.findViewById(R.id.buttonSpeaker);
        final AppCompatTextView textSpeaker = view.findViewById(R.id.textSpeaker);
        buttonMuteSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // muteSpeaker ends up true when the speaker has just been switched on. Example:
                // speaker off, tap, setSpeakerphoneEnabled(true), muteSpeaker true, on icon and
                // text. With no RTC reference it stays false and the off state is shown.
                boolean muteSpeaker = false;
                if (rtcRef != null) {
                    boolean speakerphoneEnabled = rtcRef.get().isSpeakerphoneEnabled();
                    rtcRef.get().setSpeakerphoneEnabled(!speakerphoneEnabled);
                    muteSpeaker = !speakerphoneEnabled;
                }
                String message;
                if (muteSpeaker) {
                    buttonMuteSpeaker.setImageResource(R.drawable.ccd_speaker_on);
                    message = "扬声器已开";
                } else {
                    buttonMuteSpeaker.setImageResource(R.drawable.ccd_speaker_off);
                    message = "扬声器已关";
                }
                textSpeaker.setText(message);
                ToastUtil.showToast(muteSpeaker ? "已开启扬声器" : "已关闭扬声器");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final AppCompatImageView buttonMuteMic = view.findViewById(R.id.buttonMic);
        final AppCompatTextView tv_Mic = view.findViewById(R.id.tv_Mic);
        buttonMuteMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // micOn flips on every tap, and setMicrophoneMuted receives the new value.
                if (rtcRef != null) {
                    rtcRef.get().setMicrophoneMuted(!micOn);
                }
                micOn = !micOn;
                String message;
                // The icon and label follow the new micOn value: true shows the on state, false
                // the off state.
                if (micOn) {
                    buttonMuteMic.setImageResource(R.drawable.ccd_mic_on);
                    message = "麦克风已开";
                } else {
                    buttonMuteMic.setImageResource(R.drawable.ccd_mic_off);
                    message = "麦克风已关";
                }
                tv_Mic.setText(message);
                ToastUtil.showToast(message);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The mini float needs EasyFloat's overlay permission; when it has to be requested, the mini
     * float appears only if the user grants it, otherwise the full float stays as it is.
     */
    private void checkOverlayPermission() {
        if (!PermissionUtils.checkPermission(mContext)) {
            PermissionUtils.requestPermission(BaseFragActivity.getTopActivity(), new OnPermissionResult() {
                @Override
                public void permissionResult(boolean isOpen) {
                    if (isOpen) {
                        showMiniFloat();
                    }
                }
            });
        } else {
            showMiniFloat();
        }
    }


    /**
     * Hides the full float, then shows the existing mini float or builds a new one.
     */
    private void showMiniFloat() {
        if (EasyFloat.getAppFloatView("TAG_FLOAT_PAGE_FULL") != null) {
            EasyFloat.hideAppFloat("TAG_FLOAT_PAGE_FULL");
        }
        if (EasyFloat.getAppFloatView("TAG_FLOAT_PAGE_MINI") != null) {
            EasyFloat.showAppFloat("TAG_FLOAT_PAGE_MINI");
        } else {
            // Screen size comes from the top activity's display metrics; if the window manager is
            // unavailable, both stay 0 and the mini float is placed at (0, 0).
            int width = 0, height = 0;
            WindowManager wm = (WindowManager) BaseFragActivity.getTopActivity().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics metrics = BaseFragActivity.getTopActivity().getResources().getDisplayMetrics();
                width = metrics.widthPixels;
                height = metrics.heightPixels;
            }
            // setLocation below places the mini float at three quarters of the width and two
            // thirds of the height; for a 1080 by 2340 screen that is x 810, y 1560. Its show
            // callback re-applies the current status text.
            EasyFloat.with(mContext)
                    .setLayout(R.layout.ccd_float_call_mini, view -> bindMiniView(view))
                    .setShowPattern(ShowPattern.FOREGROUND)
                    .setTag("TAG_FLOAT_PAGE_MINI")
                    .registerCallbacks(new OnFloatCallbacks() {
                        @Override
                        public void createdResult(boolean isCreated, String msg, View view) {
                        }

                        @Override
                        public void dragEnd(View view) {
                        }

                        @Override
                        public void hide(View view) {
                        }

                        @Override
                        public void show(View view) {
                            String statusText = getStatusText();
                            updateDisplayText(statusText);
                        }

                        @Override
                        public void dismiss() {
                        }

                        @Override
                        public void touchEvent(View view, MotionEvent motionEvent) {

                        }

                        @Override
                        public void drag(View view, MotionEvent motionEvent) {

                        }
                    })
                    .setLocation(width * 3 / 4, height * 2 / 3)
                    .show();
        }

    }

    private void bindMiniView(View view) {
        // Kept so updateDisplayText can write the status into the mini panel.
        miniStatusRef = new WeakReference<>(view.findViewById(R.id.textViewMiniStatus));
        // Tapping the mini float hides it and shows the full float.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyFloat.hideAppFloat("TAG_FLOAT_PAGE_MINI");
                EasyFloat.showAppFloat("TAG_FLOAT_PAGE_FULL");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Common teardown for the failure and hang-up events and the end button. It first reports
     * state 1 to the callback, then frees the call.
     */
    public void endCall(String message, BaseAction.AsyncCallback callback) {
        try {
            if (callback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("state", 1);
                callback.callback(NativeResponse.success(jsonObject));
            }

            // The toast needs the call to still be Busy, so this check comes before status is
            // reset to Free below; every caller shown passes null, so no toast appears on those
            // paths.
            if (message != null && message.length() > 0 && status == RtcStatus.Busy) {
                ToastUtil.showToast(message);
            }

            status = RtcStatus.Free;
            EasyFloat.dismissAppFloat("TAG_FLOAT_PAGE_FULL", true);
            EasyFloat.dismissAppFloat("TAG_FLOAT_PAGE_MINI", true);
            EasyFloat.dismissAppFloat();
            BTiCloudRTCHelper.getInstance().releaseRtc();
            cancelTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and startTimer creates a
     * fresh one next time; the task is nulled as well, so startTimer has nothing left to cancel.
     */
    public void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Restarts the elapsed-time display: the previous task is cancelled so only one task ticks,
     * and the new task captures its own start time.
     */
    public void startTimer() {
        LogUtil.d("RTCMANAGER", "startTimer开始计时");
        if (null == timer) {
            timer = new Timer();
        }
        if (null != timerTask) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            // startTime is taken when the task is created, so each startTimer call counts from
            // zero.
            long startTime = new Date().getTime();
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");

            @Override
            public void run() {
                long endTime = new Date().getTime(); // 获取结束时间
                long diff = endTime - startTime;
                // The elapsed milliseconds are formatted as a date with the mm:ss pattern, keeping
                // only the minute and second fields.
                String formatDuration = formatter.format(diff);
                setStatusText(formatDuration);
            }
        };
        // Runs at once and then every 1000 ms on the Timer's own thread, which is why
        // setStatusText passes the update through the main-thread handler.
        timer.schedule(timerTask, 0, 1000);
    }

    private void setStatusText(String text) {
        statusText = text;
        postDisplayUpdate();
    }

    private String getStatusText() {
        return statusText;
    }

    /**
     * The handler is created lazily on the main looper. It ignores the message content and reads
     * statusText when the message is handled, so several queued messages all show the latest
     * value.
     */
    private void postDisplayUpdate() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    String statusText = getStatusText();
                    updateDisplayText(statusText);
                }
            };
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * getShowPattern returns one pattern, so at most one panel is written; with no float shown
     * nothing is updated, and the next show callback fills the text in.
     */
    public void updateDisplayText(String message) {
        if (getShowPattern() == RtcCallShowPattern.RTC_CALL_SHOW_PATTERN_FULL) {
            fullStatusRef.get().setText(message);
            LogUtil.d("RTCMANAGER", "【update FULL" + message + "】");
        }
        if (getShowPattern() == RtcCallShowPattern.RTC_CALL_SHOW_PATTERN_MINI) {
            miniStatusRef.get().setText(message);
            LogUtil.d("RTCMANAGER", "【update MINI" + message + "】");
        }
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so a float hidden with
     * hideAppFloat counts as not shown; the full float is checked first and wins if both are
     * visible.
     */
    public RtcCallShowPattern getShowPattern() {
        View viewFull = EasyFloat.getAppFloatView("TAG_FLOAT_PAGE_FULL");
        View viewMini = EasyFloat.getAppFloatView("TAG_FLOAT_PAGE_MINI");
        if (viewFull != null && viewFull.isShown()) {
            return RtcCallShowPattern.RTC_CALL_SHOW_PATTERN_FULL;
        }
        if (viewMini != null && viewMini.isShown()) {
            return RtcCallShowPattern.RTC_CALL_SHOW_PATTERN_MINI;
        }
        return RtcCallShowPattern.RTC_CALL_SHOW_PATTERN_NONE;
    }

}
