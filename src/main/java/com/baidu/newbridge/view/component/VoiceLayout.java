/*
 * Shows a received voice message inside a chat row and drives its download and playback. When the
 * row is shown, the widget sizes itself from the voice duration and picks a playing or idle icon
 * from the shared VoicePlayHelper state. If the audio is not in the ImageLoader disk cache, it
 * downloads it in two steps: first it fetches a download URL, then it fetches the file. Repeat
 * downloads for the same name are throttled per name through reDownCountMap. Clicks start playback
 * with this object as the callback, and status changes are passed on to the host
 * VoiceBaseActivity.
 */
package com.baidu.newbridge.view.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.VoiceBaseActivity;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.requests.GetDownloadUrlRequest;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.utils.VoicePlayHelper;
import com.baidu.newbridge.view.baseview.VoiceBase;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.volley.Response;
import com.baidu.volley.VolleyError;
import com.baidu.volley.toolbox.VoiceRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.common.volley.http.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 语音消息展示
 */
public class VoiceLayout implements View.OnClickListener, VoiceBase {

    public static final int MAX_VOICE_UI_LENGTH_DP = 280;
    public static final int MIN_VOICE_UI_LENGTH_DP = 140;
    private static final String TAG = "MessageVoice";
    private View view;
    private String bcsname;
    private int duration;
    private VoiceBaseActivity activity;

    /**
     * The given view must contain every id looked up here, because later methods use these
     * subviews without null checks; the constructor has to run before displayLeftVoice.
     */
    public VoiceLayout(View view, final VoiceBaseActivity activity, String bcsName, int duration) {
        this.view = view;
        this.bcsname = bcsName;
        this.duration = duration;
        this.activity = activity;
        displayVoiceTime = (TextView) view.findViewById(R.id.display_voice_time);
        voiceBg = view.findViewById(R.id.voice_bg);
        displayIcon = (ImageView) view.findViewById(R.id.display_voice);
        displayReceiveLoading = view.findViewById(R.id.progress);
        receiveFail = view.findViewById(R.id.receive_fail);
    }

    private TextView displayVoiceTime;
    private View voiceBg;
    private ImageView displayIcon;
    private View displayReceiveLoading;
    private View receiveFail;

    public void displayLeftVoice() {
        modifyVoiceViewWidth(duration);
        // The duration is shown followed by a double-quote mark, so 12 displays as 12".
        displayVoiceTime.setText(duration + "\"");
        voiceBg.setOnClickListener(this);
        displayIcon.setVisibility(View.VISIBLE);
        //判断状态
        boolean isPlaying = VoicePlayHelper.getInstance().isPlaying();
        Message playingMessage = VoicePlayHelper.getInstance().getCurrentMessage();

        if (isPlaying && playingMessage != null) {
            //以正在播放，展示播放icon
            displayIcon.setImageResource(R.drawable.bg_left_voice_anim);
        } else {
            //没有播放，展示底图
            displayIcon.setImageResource(R.drawable.left_voice_three);
        }

        // The disk cache is keyed by bcsname; a file that is missing or deleted falls through to a
        // network download.
        File voiceFile = ImageLoader.getInstance().getDiskCache().get(
                bcsname);
        if (voiceFile != null && voiceFile.exists()) {
            //语音文件已缓存在本地
            displayIcon.setEnabled(true);
            displayReceiveLoading.setVisibility(View.GONE);
            receiveFail.setVisibility(View.GONE);
        } else {
            loadSound();
        }
    }

    /**
     * 根据语音时长，动态计算调整组件长度
     */
    private void modifyVoiceViewWidth(int duration) {
        // Durations up to 0 and over 30 get the maximum width, and 1 to 10 get the minimum. From
        // 11 to 30 the width grows 7 dp per unit from a base of 70, so 20 gives 140 + 70 = 210 dp
        // and 30 gives 280 dp.
        int dp = 0;
        if (duration <= 0) {
            dp = MAX_VOICE_UI_LENGTH_DP;
        } else if (duration > 0 && duration <= 10) {
            dp = MIN_VOICE_UI_LENGTH_DP;
        } else if (duration > 10 && duration <= 30) {
            // 1400 / 20 is integer division done before widening to double, which gives exactly
            // 70.
            double right = 1400 / 20;
            double d = duration * 140 / 20D;
            dp = (int) (d + right);
        } else {
            dp = MAX_VOICE_UI_LENGTH_DP;
        }
        int width = Tools.getPixelByDip(view.getContext(), dp);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // If the row has no layout params yet, its width is left unchanged; the width is set only
        // when it differs, which avoids a needless re-layout.
        if (params != null) {
            if (params.width != width) {
                params.width = width;
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive_fail:
                //语音感叹号处理
                displayLeftVoice();
                break;
            case R.id.voice_bg:
                //语音点击处理
                if (ImageLoader.getInstance().getDiskCache().get(
                        bcsname) == null) {
                    //重置下载次数
                    reDownCountMap.remove(bcsname);
                    loadSound();
                } else {
                    // A bare Message carrying only the bcs name is enough for the helper to play
                    // the cached file; this object receives the status callbacks.
                    Message mesage = new Message();
                    mesage.setBcsName(bcsname);
                    VoicePlayHelper.getInstance().play(mesage, this);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 重新下载次数
     */
    public Map<String, RetryCount> reDownCountMap = new HashMap<String, RetryCount>();

    /**
     * 是否能在重新下载
     */
    private boolean isRedownable(String bcsName) {
        // Returns false for an empty name. With no record it creates one with count 1 and allows
        // the download. Otherwise it refuses within 5000 ms of lastTime, and after that allows
        // only while count is below 3. Example: a record made at time t is refused at t+3000 and
        // allowed at t+6000.
        if (!JudgmentUtil.isNotEmpty(bcsName)) {
            return false;
        }
        if (reDownCountMap.containsKey(bcsName)) {
            RetryCount count = reDownCountMap.get(bcsName);
            if (count.lastTime + 5000 > System.currentTimeMillis()) {
                return false;
            }
            //间隔时间大于5秒
            if (count.count < 3) {
                return true;
            }
        } else {
            reDownCountMap.put(bcsName, new RetryCount(1, System.currentTimeMillis()));
            return true;
        }
        return false;
    }

    /**
     * Tracks attempts per name: count grows only when a URL request succeeds, and lastTime is the
     * time of the last recorded attempt.
     */
    private class RetryCount {
        int count = 0;
        long lastTime = 0;

        public RetryCount(int count, long lastTime) {
            this.count = count;
            this.lastTime = lastTime;
        }
    }

    private void downloadFileFromNet(final OnDownloadListener listener) {
        // A refused retry reports failure straight away, so the row shows the error icon without
        // any request.
        if (isRedownable(bcsname)) {
            int type = GetDownloadUrlRequest.TYPE_VOICE;
            new GetDownloadUrlRequest(bcsname, type).startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse response) {
                    if (response.isSuccess()) {
                        // Counts an attempt and restarts the 5-second wait only when the URL
                        // lookup succeeds; failed lookups leave the record as it was.
                        if (reDownCountMap.containsKey(bcsname)) {
                            RetryCount retryCount = reDownCountMap.get(bcsname);
                            retryCount.lastTime = System.currentTimeMillis();
                            retryCount.count += 1;
                            reDownCountMap.put(bcsname, retryCount);
                        }
                        GetDownloadUrlRequest.GetDownloadUrlResponse getDownloadUrlResponse =
                                (GetDownloadUrlRequest.GetDownloadUrlResponse) response;
                        // A success response with no data or an empty URL is treated as a failed
                        // download.
                        if (getDownloadUrlResponse != null && getDownloadUrlResponse.getData()
                                != null && JudgmentUtil.isNotEmpty(getDownloadUrlResponse.getData()
                                .getUrl())) {
                            downloadVoice(getDownloadUrlResponse.getData().getUrl(), bcsname,
                                    listener);
                        } else {
                            listener.onDownloadFail();
                        }
                    } else {
                        listener.onDownloadFail();
                    }
                }
            });
        } else {
            listener.onDownloadFail();
        }
    }

    /**
     * 下载语音文件
     */
    private void downloadVoice(String url, final String bcsname, final OnDownloadListener listener) {
        LogUtil.i(TAG, "down load voice :" + url + ":" + bcsname);
        try {
            // The server URL arrives percent-encoded and is decoded before use; the exception is
            // declared but cannot occur for the UTF-8 charset.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LogUtil.e(TAG, " download voice error.", e1);
            listener.onDownloadFail();
            return;
        }
        VoiceRequest request = new VoiceRequest(url, bcsname, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A finished download clears the name's retry record, so a later download starts
                // with a fresh count.
                if (reDownCountMap.containsKey(bcsname)) {
                    reDownCountMap.remove(bcsname);
                }
                listener.onDownloadSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onDownloadFail();
                LogUtil.i(TAG, " network download fail " + bcsname);
            }
        });
        // The request is queued under the "chat" tag in the shared RequestManager.
        RequestManager.addRequest(request, "chat");
    }

    @Override
    public List<Message> getMessageList() {
        // Returns a new empty list on every call, so no other messages are known to this widget.
        return new ArrayList<>();
    }

    @Override
    public void onVoiceStatusChange(Message message, int status) {
        // Status 0 and any unlisted status restore the activity's play icon. Status 4 hides it.
        // Status 2 hides it and resets this row's icon.
        if (status == 0) {
            activity.showPlayIcon(true);
        } else if (status == 4) {
            activity.showPlayIcon(false);
        } else if (status == 2) {
            activity.showPlayIcon(false);
            updateVoicePlayStatus(message, status);
        } else {
            updateVoicePlayStatus(message, status);
            activity.showPlayIcon(true);
        }
        // The activity is notified of every status, whichever branch ran.
        activity.onPlayStatusChanged(status);
    }

    @Override
    public void notifyPrePlay() {
        activity.enablePlayIcon();
    }

    public void updateVoicePlayStatus(Message message, int status) {
        // Status 1 shows the animated drawable, and 2 and 3 show the static one. A null message or
        // any other status leaves the icon as it is.
        if (message == null) {
            return;
        }

        if (1 == status) {
            displayIcon.setImageResource(R.drawable.bg_left_voice_anim);
        } else if (2 == status) {
            displayIcon.setImageResource(R.drawable.left_voice_three);
        } else if (3 == status) {
            displayIcon.setImageResource(R.drawable.left_voice_three);
        }
    }

    public interface OnDownloadListener {

        public void onDownloadSuccess();

        public void onDownloadFail();
    }

    /**
     * Holds the names whose download is in progress; loadSound adds a name and both listener
     * callbacks remove it.
     */
    public Set<String> downloadingSet = new HashSet<String>();

    private void loadSound() {
        // Both callbacks hide the progress view and show the icon again. Success enables the icon
        // with the idle drawable; failure shows the error view and disables the icon.
        OnDownloadListener listener = new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                downloadingSet.remove(bcsname);
                displayReceiveLoading.setVisibility(View.GONE);
                displayIcon.setVisibility(View.VISIBLE);
                receiveFail.setVisibility(View.GONE);
                displayIcon.setImageResource(R.drawable.left_voice_three);
                displayIcon.setEnabled(true);
            }

            @Override
            public void onDownloadFail() {
                downloadingSet.remove(bcsname);
                displayReceiveLoading.setVisibility(View.GONE);
                displayIcon.setVisibility(View.VISIBLE);
                receiveFail.setVisibility(View.VISIBLE);
                displayIcon.setImageResource(R.drawable.right_voice_error);
                displayIcon.setEnabled(false);
            }
        };
        // The icon is disabled and hidden before the request starts, so it cannot be clicked while
        // the loading indicator is visible.
        displayIcon.setEnabled(false);
        displayReceiveLoading.setVisibility(View.VISIBLE);
        displayIcon.setVisibility(View.GONE);
        receiveFail.setVisibility(View.GONE);
        downloadingSet.add(bcsname);
        downloadFileFromNet(listener);
    }
}
