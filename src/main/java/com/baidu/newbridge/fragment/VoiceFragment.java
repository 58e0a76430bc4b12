/*
 * Runs a push-to-talk voice recording and recognition session and drives the recording overlay
 * that shows volume bars, a countdown and status text. startRecognition must run first: it builds
 * a fresh config, a random voice name and an empty audio buffer, then starts the client with
 * VoiceRecogListener. The listener's status callbacks update the shared recording flags, append
 * PCM bytes to audioBuffer and move the overlay through setLayoutType. On completion the audio is
 * saved as WAV in the image loader's disk cache under voiceName, and SpeakFinishListener receives
 * the text, that name and the duration. Handler runnables poll the volume meter and stop a
 * recognition that stalls.
 */
package com.baidu.newbridge.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.utils.VoiceUtil;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.voicerecognition.android.Candidate;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceFragment extends Fragment {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static VoiceFragment sInstance;
    private View mRootView = null;
    private static String TAG = "VoiceFragment";
    private boolean recording = false;
    private VoiceRecogListener recogListener = new VoiceRecogListener();
    private VoiceRecognitionConfig voiceConfig;
    /**
     * Whole seconds of captured audio, capped at maxDuration when reported.
     */
    private int mDuration = 0;
    private ByteArrayOutputStream audioBuffer = null;
    private int mChannels = 1;
    private String voiceName = null;
    /**
     * True while releasing the button should submit the recording; RELEASE_DROP and
     * stopRecognition clear it, which makes the finish callback skip onRecognizeFinish.
     */
    private boolean releaseSending = true;
    private SpeakFinishListener speakFinishListener;
    /**
     * Latest recognized text; partial results overwrite it and the final result replaces it when
     * one is present.
     */
    private String recongText = "";
    private int maxDuration = 60;
    private TextView tipText;
    private ImageView iconView;
    /**
     * Seconds left at or below which the overlay switches to the numeric countdown.
     */
    private int countThreshold = 10;
    private TextView countText;
    /**
     * Seconds of recording still allowed, recomputed from the buffer size as each audio chunk
     * arrives.
     */
    private int remainingTime = 60;
    private Handler handler = new Handler();
    private VoiceRecognitionClient voiceClient;
    private LinearLayout volumeLayout = null;
    private LayoutType currentLayoutType;
    private RecordStatus recordStatus = RecordStatus.DONE;
    /**
     * Last volume bar count drawn; -1 makes the first reading always repaint.
     */
    private int lastLevel = -1;

    /**
     * Set while the 8 second stall timer is armed, so a late timer does nothing once a result has
     * cleared it.
     */
    private AtomicBoolean pendingHide = new AtomicBoolean(false);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_record, container, false);
        // The client is obtained here, so startRecognition and finishSpeaking depend on the view
        // having been created.
        voiceClient = VoiceRecognitionClient.getInstance(getActivity());
        volumeLayout = (LinearLayout) mRootView.findViewById(R.id.recorder_volume);
        tipText = (TextView) mRootView.findViewById(R.id.recorder_dialog_label);
        iconView = (ImageView) mRootView.findViewById(R.id.recorder_dialog_voice);
        countText = (TextView) mRootView.findViewById(R.id.tv_count_num);
        return mRootView;
    }

    public static VoiceFragment getInstance() {
        // Creation happens under the class lock so concurrent callers get a single instance.
        synchronized (VoiceFragment.class) {
            if (sInstance == null) {
                sInstance = new VoiceFragment();
            }
        }
        return sInstance;
    }

    public RecordStatus getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(RecordStatus recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setReleaseSending(boolean releaseSending) {
        this.releaseSending = releaseSending;
    }

    public VoiceRecognitionClient getVoiceClient() {
        return voiceClient;
    }

    public void setSpeakFinishListener(SpeakFinishListener speakFinishListener) {
        this.speakFinishListener = speakFinishListener;
    }


    private Runnable dbLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Polling stops by itself once recording ends or the status leaves RECORDING, because
            // the runnable then does not repost.
            if (recording && recordStatus == RecordStatus.RECORDING) {
                long level = voiceClient.getCurrentDBLevelMeter();
                updateVolumeView((int) level);
                // Removing before reposting keeps a single pending copy, so the meter is read at
                // most once every 50 ms.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 50);
            }
        }
    };
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // 只有在仍然标记为“挂起隐藏”时才执行（避免多次回调或取消后误隐藏）
            if (pendingHide.get()) {
                stopRecognition();
                // 清除挂起标记，避免重复隐藏
                pendingHide.set(false);
            }
        }
    };

    /**
     * 更新音量条
     */
    private void updateVolumeView(int level) {
        // Skipped while the bars are hidden, which keeps lastLevel unchanged until they show
        // again.
        if (volumeLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        int targetLevel = 3;
        if (level > 30) {
            targetLevel = 4;
        } else if (level > 20) {
            targetLevel = 3;
        } else if (level > 10) {
            targetLevel = 2;
        } else if (level > 3) {
            targetLevel = 1;
        } else {
            targetLevel = 0;
        }
        // Children are recolored only when the bar count changes. For example, a level of 25 gives
        // 3 lit bars, and a following reading of 22 does nothing.
        if (lastLevel == targetLevel) {
            return;
        }
        lastLevel = targetLevel;
        int count = volumeLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // The first targetLevel children turn green and the rest gray; a level of 3 or less
            // leaves every bar gray.
            if (i < targetLevel) {
                volumeLayout.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.voice_bar_green));
            } else {
                volumeLayout.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.voice_bar_gray));
            }
        }
    }

    /**
     * 设置类型
     */
    public void setLayoutType(LayoutType layoutType) {
        layoutType = resolveLayoutType(layoutType);
        // A repeated TIME_COUNT is let through so the countdown digits refresh on every audio
        // chunk.
        if (layoutType == currentLayoutType && layoutType != LayoutType.TIME_COUNT) {
            return;
        }
        if (layoutType == LayoutType.RELEASE_DROP) {
            // Dragging to cancel clears releaseSending, so the finish callback will not deliver
            // this recording.
            releaseSending = false;
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.voice_sound_cancell);
            volumeLayout.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.GONE);
            tipText.setText(R.string.cancel_recong_voice);
        } else if (layoutType == LayoutType.RELEASE_SEND
                && (recordStatus == RecordStatus.RECORDING || recordStatus == RecordStatus.INIT || recordStatus == RecordStatus.DONE)) {
            releaseSending = true;
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.voice_sound_wave);
            volumeLayout.setVisibility(View.VISIBLE);
            countText.setVisibility(View.GONE);
            tipText.setText(R.string.finish_recong_voice);
        } else if (layoutType == LayoutType.ERROR_INIT) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.recorder_failed);
            volumeLayout.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.GONE);
            tipText.setText(R.string.voice_init_error);
        } else if (layoutType == LayoutType.ERROR_RECONGNIZE) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.recorder_failed);
            volumeLayout.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.GONE);
            tipText.setText(R.string.voice_content_empty);
        } else if (layoutType == LayoutType.RECONGNIZING) {
            iconView.setVisibility(View.VISIBLE);
            volumeLayout.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.GONE);
            iconView.setImageResource(R.mipmap.voice_sound_wave);
            tipText.setText(R.string.toast_recoding);
            // 标记进入挂起隐藏状态，并启动 8 秒延迟
            handler.postDelayed(hideRunnable, 8000);
            pendingHide.set(true);

        } else if (layoutType == LayoutType.UNRECONGNIZING) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.recorder_failed);
            volumeLayout.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.GONE);
            tipText.setText(R.string.voice_content_empty);
        }else if(layoutType == LayoutType.TIME_COUNT){
            // Entering the countdown from the cancel layout turns sending back on.
            if (currentLayoutType == LayoutType.RELEASE_DROP) {
                releaseSending = true;
            }
            iconView.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.VISIBLE);
            tipText.setText(R.string.finish_recong_voice);
            countText.setText(""+remainingTime);
        }
        currentLayoutType = layoutType;
        // Invalidation is posted rather than done directly, so this redraw request is not tied to
        // the UI thread.
        mRootView.postInvalidate();
    }

    /**
     * Filters a requested layout against the current one before setLayoutType applies it. Error
     * layouts are sticky until startRecognition resets the type to NONE. RECONGNIZING ignores
     * send, drop and countdown requests. Cancel is kept over countdown, and a started countdown is
     * kept over send.
     */
    private LayoutType resolveLayoutType(LayoutType layoutType) {
        if (currentLayoutType == LayoutType.ERROR_INIT ||currentLayoutType == LayoutType.ERROR_RECONGNIZE
                 ||currentLayoutType ==LayoutType.UNRECONGNIZING) {
            return currentLayoutType;
        } else if (currentLayoutType == LayoutType.RECONGNIZING && (layoutType ==LayoutType.RELEASE_SEND
                || layoutType ==LayoutType.RELEASE_DROP || layoutType ==LayoutType.TIME_COUNT)) {
            return currentLayoutType;
        } else if(currentLayoutType ==LayoutType.RELEASE_DROP&& layoutType ==LayoutType.TIME_COUNT){
            return currentLayoutType;
        }else if(currentLayoutType ==LayoutType.RELEASE_DROP&& layoutType ==LayoutType.RELEASE_SEND){
            // Example: with 8 seconds left, sliding back from cancel shows the countdown rather
            // than the send layout, because 8 is at most the threshold of 10.
            if (remainingTime <= countThreshold) {
                // 剩余时间 <= 阈值表示可以开始倒计时了，不能再显示RELEASE_SEND
                return LayoutType.TIME_COUNT;
            }
        }else if(currentLayoutType ==LayoutType.TIME_COUNT&& layoutType ==LayoutType.RELEASE_SEND){
            // 当前为倒计时，又切到 RELEASE_SEND -> 保持倒计时
            return LayoutType.TIME_COUNT;
        }
        return layoutType;
    }

    private void saveAudio(long audioLength, int sampleRate, int channel) {
        try {
            // The buffer is wrapped as a WAV stream using the session's sample rate and the mono
            // channel count, then stored under voiceName, the name later handed to the listener.
            ByteArrayInputStream is = VoiceUtil.buildWavStream(this.audioBuffer, audioLength, sampleRate, channel);
            ImageLoader.getInstance().getDiskCache().save(voiceName, is, null);
        } catch (IOException e) {
            // A failed save is only printed; onRecognizeFinish still reports the recording to the
            // listener afterwards.
            e.printStackTrace();
        }

    }

    /**
     * Expects startRecognition to have created audioBuffer. With an empty buffer it saves nothing
     * and notifies no one.
     */
    public void onRecognizeFinish(Object object) {
        // The stall timer is cleared first so it cannot stop a session that has already produced
        // its result.
        handler.removeCallbacks(hideRunnable);         // 先移除挂起任务
        pendingHide.set(false);                         // 重置挂起标记
        if (object != null) {
            // A null result keeps the last partial text gathered from the real-time updates.
            this.recongText = parseResult(object);
        }
        if (audioBuffer.size() > 0) {
            mDuration = computeDuration(audioBuffer.size());
            // Rounding up can exceed the limit, so the reported duration is clamped to
            // maxDuration.
            if (mDuration > maxDuration) {
                mDuration = maxDuration;
            }
            if (mDuration <= 0) {
                setLayoutType(LayoutType.ERROR_RECONGNIZE);
                stopRecognition();
            } else {
                saveAudio(audioBuffer.size(), voiceConfig.getSampleRate(), mChannels);
                if (speakFinishListener != null) {
                    speakFinishListener.onSpeakFinish(this.recongText == null ? "" : this.recongText, voiceName, mDuration);
                }
            }
            // The buffer is cleared after saving so a later finish does not save the same audio
            // again.
            audioBuffer.reset();
        }
    }

    /**
     * Receives client status callbacks. The start status resets the session state, the audio-data
     * status fills the buffer and drives the countdown or auto-finish, and the finish status
     * submits only when releaseSending is still set.
     */
    class VoiceRecogListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {

        @Override
        public void onNetworkStatusChange(int i, Object o) {

        }

        @Override
        public void onClientStatusChange(final int status, final Object obj) {
            LogUtil.i(TAG, "status:" + status + " obj:" + obj);
            switch (status) {
                case 0:// 开始录音
                    LogUtil.i(TAG, "CLIENT_STATUS_START_RECORDING");
                    recording = true;
                    recordStatus = RecordStatus.RECORDING;
                    // Each new recording starts from an empty buffer and a full time budget, and
                    // any stall timer from a previous session is cancelled.
                    audioBuffer.reset();
                    mDuration=0;
                    remainingTime = maxDuration;
                    handler.removeCallbacks(hideRunnable);         // 先移除挂起任务
                    handler.removeCallbacks(dbLevelRunnable);
                    // Volume polling starts 50 ms after recording begins and repeats through
                    // dbLevelRunnable.
                    handler.postDelayed(dbLevelRunnable, 50);
                    setLayoutType(LayoutType.RELEASE_SEND);
                    break;
                case 4:// 进入识别中
                    handler.removeCallbacks(dbLevelRunnable);
                    recordStatus = RecordStatus.RECONGNIZING;
                    setLayoutType(LayoutType.RECONGNIZING);
                    break;
                case 5:// 识别结束
                    recordStatus = RecordStatus.DONE;
                    recording = false;
                    LogUtil.i(TAG, "isReleaseSending:" + releaseSending);
                    LogUtil.i(TAG, "recongText:" + recongText + " voiceName:" + voiceName + " duration:" + mDuration);
                    // When the user cancelled, nothing is saved or sent; stopRecognition has
                    // already scheduled onFinish.
                    if (releaseSending) {
                        onRecognizeFinish(obj);

                    }
                    break;
                case 11:// 接收到音频数据
                    LogUtil.i(TAG, "step into receive data");
                    byte[] dataReceived = (byte[]) obj;
                    if (dataReceived != null) {
                        try {
                            audioBuffer.write(dataReceived);
                        } catch (IOException e) {
                            LogUtil.e(TAG, "recong voice text error", e);
                        }
                    }
                    // Remaining time uses the rounded-up duration. For example, 50.2 seconds of
                    // audio counts as 51, leaving 9, which shows the countdown; at 60 seconds,
                    // finishSpeaking is called.
                    remainingTime = maxDuration - computeDuration(audioBuffer.size());
                    if(remainingTime>0&&remainingTime<=countThreshold){
                        setLayoutType(LayoutType.TIME_COUNT);
                    }else if(remainingTime<=0){
                        finishSpeaking();
                    }
                    break;
                case 10:// 返回实时识别文本
                    if (obj != null) {
                        recongText = parseResult(obj);
                    }
                    break;
                case 61440:// 录音被取消
                    recording = false;
                    recordStatus = RecordStatus.DONE;
                    break;
                case 65535:// 停止识别
                    handler.removeCallbacks(dbLevelRunnable);
                    stopRecognition();
                    break;
            }
        }

        @Override
        public void onError(int type, int errorCode) {
            LogUtil.e(TAG, "type:" + type + " errorCode:" + errorCode);
        }

    }

    public void stopRecognition() {
        recording = false;
        recordStatus = RecordStatus.DONE;
        // The error layout is set while releaseSending may still be true, and releaseSending is
        // cleared afterwards, so a later finish callback does not deliver the recording.
        setLayoutType(LayoutType.ERROR_RECONGNIZE);
        releaseSending = false;
        voiceClient.stopVoiceRecognition();
        if (speakFinishListener != null) {
            // onFinish is delayed 700 ms so the error message stays visible before the listener
            // reacts; the listener is checked again because it may be cleared in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (speakFinishListener != null) {
                        speakFinishListener.onFinish();
                    }
                }
            }, 700);

        }
    }

    /**
     * Rounds up, so any partial second counts as a full one. For example, 1.5 seconds becomes 2.
     */
    public int computeDuration(int length) {
        return (int) Math.ceil(computeDurationSeconds(length));
    }

    public double computeDurationSeconds(int length) {
        // Assumes 2 bytes per sample. At a sample rate of 16000, 48000 bytes gives 48000 / 32000 =
        // 1.5 seconds.
        return (length * 1.0) / (voiceConfig.getSampleRate() * 2);
    }

    /**
     * A list of lists is read as one candidate list per segment, and the first candidate's word
     * from each segment is joined. A flat list yields its first element's text, and anything else
     * yields an empty string.
     */
    private String parseResult(Object obj) {
        String text = "";
        if (obj != null && obj instanceof List) {
            List<?> results = (List<?>) obj;
            if (results.size() > 0) {
                if (results.get(0) instanceof List) {
                    StringBuffer sb = new StringBuffer();
                    for (Object r : results) {
                        // Null segments and empty candidate lists are skipped rather than ending
                        // the join.
                        if (r != null) {
                            List<Candidate> candiots = (List<Candidate>) r;
                            if (candiots.size() > 0) {
                                Candidate res = candiots.get(0);
                                sb.append(res.getWord());
                            }
                        }
                    }
                    text = sb.toString();
                } else {
                    text = results.get(0).toString();
                }
            }
        }
        return text;
    }

    public void finishSpeaking() {
        if (voiceClient != null) {
            // When sending, the client is asked to finish and recognize, and the final text
            // arrives through the finish callback. Otherwise recognition is stopped and onFinish
            // fires at once, with no delay.
            if (releaseSending) {
                voiceClient.speakFinish();
                recordStatus = RecordStatus.RECONGNIZING;
            } else {
                voiceClient.stopVoiceRecognition();
                if (speakFinishListener != null) {
                    speakFinishListener.onFinish();
                }
            }
        }
    }

    /**
     * 开始录音
     */
    public int startRecognition() {
        // A new config is built for every session, so sample rate and other settings never carry
        // over between recordings.
        voiceConfig = new VoiceRecognitionConfig(880);
        // The random name is both the app parameter sent to the client and the disk cache key for
        // the saved WAV.
        voiceName = Tools.randomUuid();
        LogUtil.i(TAG, "add new bcsname:" + voiceName);
        voiceConfig.setLightAppParam(voiceName);
        if (audioBuffer == null) {
            audioBuffer = new ByteArrayOutputStream();
        } else {
            audioBuffer.reset();
        }
        recording = false;
        releaseSending = true;
        // Resetting to NONE releases any sticky error or recognizing layout left from the previous
        // session.
        currentLayoutType = LayoutType.NONE;
        mDuration = 0;
        remainingTime= maxDuration;
        recongText = null;
        pendingHide .set(false);
        voiceConfig.setInputUrl("http://vop.baidu.com/echo.fcgi");
        voiceConfig.setSearchUrl("http://vop.baidu.com/echo.fcgi");
        voiceConfig.setProp(20000);
        voiceConfig.setLanguage("cmn-Hans-CN");
        voiceConfig.enableVoicePower(true);
        voiceConfig.enableBeginSoundEffect(R.raw.voice_begin);
        voiceConfig.setmEnableVAD(false);
        voiceConfig.setmEnableCompress(true);

        int result = voiceClient.startVoiceRecognition(recogListener, voiceConfig);
        // Only a zero return marks the session INIT; any other value is passed to the caller
        // unchanged and the status is left as it was.
        if (result == 0) {
            recordStatus = RecordStatus.INIT;
        }
        return result;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Callbacks to the host. onSpeakFinish carries the text, the cache key of the saved audio and
     * whole seconds; onFinish signals a stop without a delivered recording.
     */
    public interface SpeakFinishListener {
        public void onSpeakFinish(String text, String bcsName, int duration);

        public void onFinish();
    }

    /**
     * Overlay states chosen by setLayoutType; NONE only marks a fresh session and has no layout
     * branch of its own.
     */
    public enum LayoutType {
        RELEASE_SEND,
        RELEASE_DROP,
        RECONGNIZING,
        UNRECONGNIZING,
        ERROR_INIT,
        ERROR_RECONGNIZE,
        NONE,
        TIME_COUNT
    }

    /**
     * Recording lifecycle: INIT after a successful start, RECORDING once audio flows, RECONGNIZING
     * after speaking ends, and DONE when finished or stopped.
     */
    public enum RecordStatus {
        INIT,
        RECORDING,
        RECONGNIZING,
        DONE
    }

}
