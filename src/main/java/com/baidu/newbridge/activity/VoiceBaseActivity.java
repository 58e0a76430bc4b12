/*
 * Base class for voice-playback screens that manages a speaker/earpiece mode icon together with
 * the proximity sensor and headset-plug events while audio plays. onResume binds the play_mode
 * icon, so the methods that touch playIcon need onResume to have run first. Playback code reports
 * progress through onPlayStatusChanged: state 0 registers the headset receiver and starts the
 * sensor, and state 4 undoes both, as onPause also does after stopping any playback. Sensor
 * callbacks reach handleProximityChanged, and taps reach togglePlayState; both switch the icon and
 * call VoicePlayHelper.onSensorModeChanged.
 */
package com.baidu.newbridge.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.hybrid.R;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.SensorProximity;
import com.baidu.newbridge.receiver.HeadsetPlugReceiver;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.VoicePlayHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class VoiceBaseActivity extends BaseFragActivity{
    /**
     * Not a playback flag: it holds the speaker-mode value last read in handleProximityChanged's
     * else branch and starts false.
     */
    private boolean isPlaying;
    /**
     * Created once on the first start event and reused; only start and stop are called afterwards.
     */
    private SensorProximity sensorProximity;
    private ImageView playIcon;
    /**
     * Non-null only while registered; it is reset to null after each unregister so onPause and the
     * end event never unregister it twice.
     */
    private HeadsetPlugReceiver headsetReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // The icon and its listener are set again on every resume.
        playIcon = (ImageView) findViewById(R.id.play_mode);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.play_mode:
                        togglePlayState();
                        // The icon stays disabled after a tap until a caller invokes
                        // enablePlayIcon.
                        playIcon.setEnabled(false);
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VoicePlayHelper.getInstance().isPlaying()) {
            VoicePlayHelper.getInstance().stopPlayback();
        }
        //当页面暂停的时候 停止监听耳机插拔的事件，停止监听距离陀螺仪的回调
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (sensorProximity != null) {
            sensorProximity.stop();
        }
    }

    public void enablePlayIcon() {
        playIcon.setEnabled(true);
    }

    /**
     * 处理听筒和扬声器模式的改变
     */
    public void handleProximityChanged(int distance) {
        LogUtil.i("VoiceBaseActivity", "onPlayStatusChnage onSensorPlayModeChanged > " + distance);
        // With distance 1 and a stored speaker flag, it shows the earpiece icon and passes true.
        // Any other distance first refreshes isPlaying from isSpeakerMode; if that is true, it
        // shows the speaker icon and passes false. Trace: speaker playback, distance 0 gives
        // isPlaying true, the speaker icon and false; a later distance 1 then gives the earpiece
        // icon and true.
        if (distance == 1) {
            if (isPlaying) {
                // Reads style attribute index 9, falling back to the earpiece drawable; index 8
                // below falls back to the speaker drawable.
                int id = BridgeApplication.styleAttributes.getResourceId(9, R.drawable.top_play_earpiece_btn_click);
                playIcon.setImageResource(id);
                VoicePlayHelper.getInstance().onSensorModeChanged(isPlaying);
                LogUtil.i("VoiceBaseActivity", "onPlayStatusChnage onSensorPlayModeChanged getVoicePlayHelper > " + isPlaying);
            }
        } else {
            isPlaying = VoicePlayHelper.getInstance().isSpeakerMode();
            if (isPlaying) {
                int id = BridgeApplication.styleAttributes.getResourceId(8, R.drawable.top_play_speaker_btn_click);
                playIcon.setImageResource(id);
                VoicePlayHelper.getInstance().onSensorModeChanged(!isPlaying);
                LogUtil.i("VoiceBaseActivity", "onPlayStatusChnage onSensorPlayModeChanged getVoicePlayHelper > " + "----" + isPlaying);
            }
        }
    }


    public void onPlayStatusChanged(int state) {
        // Only codes 0 and 4 are handled; any other state leaves the receiver and sensor as they
        // are.
        if (state == 0) {
            //当播放开始时，开始监听插拔耳机，监听陀螺仪
            registerHeadsetReceiver();
            if (sensorProximity == null) {
                sensorProximity = new SensorProximity(this, new SensorProximity.SensorProximityCallback() {
                    @Override
                    public void onProximityChanged(int startIMChatType) {
                        handleProximityChanged(startIMChatType);
                    }
                }, new SensorProximity.SensorAccelerateListener() {
                    @Override
                    public void onAccelerateChanged(boolean hasFlat) {
                        LogUtil.i("VoiceBaseActivity", "onPlayStatusChnage " + hasFlat);
                    }
                });
            }
            // Started on every start event, including when the sensor already existed.
            sensorProximity.start();
        } else if (state == 4) {
            //当播放结束时，停止监听陀螺仪和插拔耳机
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
                headsetReceiver = null;
            }
            if (sensorProximity != null) {
                sensorProximity.stop();
            }
            LogUtil.i("VoiceBaseActivity", "onPlayStatusChnage VoicePlayHelper.STATUS_END " );
        }
    }

    /**
     * 显示或隐藏播放模式图标
     */
    public void showPlayIcon(boolean isButton) {
        //如果耳机已经插入了就不显示播放模式
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // With a wired headset present it returns without changing visibility, so a visible icon
        // stays visible.
        if (audioManager.isWiredHeadsetOn()) {
            return;
        }
        //根据当前播放模式设置图标
        if (isButton) {
            // The icon shows the other mode, matching what togglePlayState displays after a tap
            // from the same mode.
            if (VoicePlayHelper.getInstance().isSpeakerMode()) {
                int id = BridgeApplication.styleAttributes.getResourceId(9, R.drawable.top_play_earpiece_btn_click);
                playIcon.setImageResource(id);
            } else {
                int id = BridgeApplication.styleAttributes.getResourceId(8, R.drawable.top_play_speaker_btn_click);
                playIcon.setImageResource(id);
            }
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }


    //注册耳机插拔的广播
    private void registerHeadsetReceiver() {
        // Unregistering the old receiver first keeps a repeated start event from leaving two
        // receivers registered.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        headsetReceiver = new HeadsetPlugReceiver(new HeadsetPlugReceiver.HeadsetPlugChangeListener() {
            @Override
            public void headsetPlugChange(int state) {
                if (state == 1) {
                    //当插入耳机时，隐藏播放通道
                    playIcon.setVisibility(View.GONE);
                } else if (VoicePlayHelper.getInstance().isPlaying()) {
                    //否则当前在播放就显示播放通道
                    showPlayIcon(true);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        // The receiver listens for the system headset-plug broadcast.
        registerReceiver(headsetReceiver, intentFilter);
    }

    public void togglePlayState() {
        // The icon is set for the current mode, and the helper then receives the inverted speaker
        // flag.
        boolean playMode = VoicePlayHelper.getInstance().isSpeakerMode();
        if (playMode) {
            //扬声器模式时，点击后切换到听筒模式
            int id = BridgeApplication.styleAttributes.getResourceId(8, R.drawable.top_play_speaker_btn_click);
            playIcon.setImageResource(id);
        } else {
            //听筒模式时，点击后切换到扬声器模式
            int id = BridgeApplication.styleAttributes.getResourceId(9, R.drawable.top_play_earpiece_btn_click);
            playIcon.setImageResource(id);
        }
        VoicePlayHelper.getInstance().onSensorModeChanged(!playMode);
    }

}
