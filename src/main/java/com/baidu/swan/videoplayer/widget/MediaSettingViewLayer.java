/*
 * Builds a settings overlay with a playback speed panel and a brightness and volume panel, and
 * drives a SwanVideoView and the system music stream from them. Tapping a speed item highlights
 * it, sets the player speed and reports the rate string. setRate does the highlight and report
 * when the rate comes from outside. Seek bar drags write the system volume or the activity
 * brightness. updateProgress and a registered system volume listener move the bars back without
 * writing anything. Touches on the root hide both panels, and release unregisters the listener and
 * drops the player.
 */
package com.baidu.swan.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.swan.apps.system.audio.SystemVolumeManager;
import com.baidu.swan.apps.system.brightness.utils.SwanAppBrightnessManager;
import com.baidu.swan.videoplayer.R;
import com.baidu.swan.videoplayer.SwanVideoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * MediaSettingViewLayer show setting boxes
 * (brightness, volume)
 */
public class MediaSettingViewLayer implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Full-screen state the speed panel width was last computed for; showSpeedPanel compares it
     * with the player's state to decide whether to resize.
     */
    private boolean fullScreen;
    /**
     * View id of the highlighted speed item, or 0 when setRate got a rate with no matching item;
     * setRateItemColor skips 0.
     */
    private int selectedRateId;
    private final Context mContext;
    /**
     * root view of setting
     * 设置的总布局
     */
    private FrameLayout settingRootView;
    /**
     * setting menu of speed
     * 设置的速度菜单
     */
    private LinearLayout speedPanel;
    /**
     * setting menu of volume
     * 设置的声音菜单
     */
    private LinearLayout volumePanel;

    private SeekBar brightnessSeekBar;
    private SeekBar volumeSeekBar;
    /**
     * Audio service used both for the volume bar's range and for reading and writing the music
     * stream volume.
     */
    private AudioManager mAudioManager;

    /**
     * Player that receives speed, mute and rate changes; it is null until setVideoView and after
     * release, and each use checks for that.
     */
    private SwanVideoView videoView;

    /**
     * Layer that display setting panel
     *
     * 设置面板显示层
     *
     * @param context context
     */
    public MediaSettingViewLayer(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        // init root view
        settingRootView = (FrameLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.media_setting_layer, null);
        // Touches on the root go to onTouch, which hides both panels.
        settingRootView.setOnTouchListener(this);
        // init speed panel
        speedPanel = (LinearLayout) settingRootView
                .findViewById(R.id.speed_panel);
        speedPanel.setVisibility(View.GONE);
        speedPanel.findViewById(R.id.rate_0_75).setOnClickListener(this);
        speedPanel.findViewById(R.id.rate_1_0).setOnClickListener(this);
        speedPanel.findViewById(R.id.rate_1_25).setOnClickListener(this);
        speedPanel.findViewById(R.id.rate_1_5).setOnClickListener(this);
        speedPanel.findViewById(R.id.rate_2_0).setOnClickListener(this);
        // Speed starts at 1.0, so that item is highlighted before any rate is set.
        selectedRateId = R.id.rate_1_0;
        setRateItemColor(selectedRateId, 0xFF3388FF);
        // Applies the non-full-screen width, since fullScreen is still false at this point.
        updateSpeedPanelWidth();

        // init volume panel
        volumePanel = (LinearLayout) settingRootView
                .findViewById(R.id.volume_panel);
        volumePanel.setVisibility(View.GONE);
        // The volume panel also uses onTouch, which consumes its touches so they do not reach the
        // root and close the panel.
        volumePanel.setOnTouchListener(this);
        brightnessSeekBar = volumePanel.findViewById(R.id.brightness_seekbar);
        volumeSeekBar = volumePanel.findViewById(R.id.volume_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        // The brightness bar works in percent: setBrightness divides by 100 and updateProgress
        // multiplies by 100.
        brightnessSeekBar.setMax(100);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The volume bar uses the music stream's own index range, so its progress is passed to
        // setStreamVolume unchanged.
        volumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Needs mAudioManager and both bars set up first.
        updateProgress();

        // Registered under a fixed key; release unregisters with the same key.
        SystemVolumeManager.getInstance().registerVolumeListener("#com.baidu.swan.videoplayer&MediaSettingViewLayer",
                new SystemVolumeManager.IMediaVolumeListener() {
            @Override
            public void onVolumeChanged(int newVol) {
                // This setProgress is not from the user, so onProgressChanged ignores it and the
                // system volume is not written back.
                volumeSeekBar.setProgress(newVol);
            }
        });
    }

    public void setVideoView(SwanVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        // Any click closes the speed panel first, even when nothing else happens.
        hideSpeedPanel();
        if (videoView == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Tapping the item that is already selected changes nothing.
        if (v.getId() == selectedRateId) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Moves the highlight from the old item to the new one, e.g. tapping rate_1_25 while
        // rate_1_0 is selected resets 1.0, highlights 1.25, calls setSpeed(1.25f) and reports
        // "1.25".
        setRateItemColor(selectedRateId, 0xFFFFFFFF);
        selectedRateId = v.getId();
        setRateItemColor(selectedRateId, 0xFF3388FF);
        String rate = "";
        if (selectedRateId == R.id.rate_0_75) {
            rate = "0.75";
        } else if (selectedRateId == R.id.rate_1_0) {
            rate = "1.0";
        } else if (selectedRateId == R.id.rate_1_25) {
            rate = "1.25";
        } else if (selectedRateId == R.id.rate_1_5) {
            rate = "1.5";
        } else if (selectedRateId == R.id.rate_2_0) {
            rate = "2.0";
        }

        // rate stays empty only for an id outside the five items, and then the player is left
        // alone.
        if (!TextUtils.isEmpty(rate)) {
            try {
                videoView.setSpeed(Float.parseFloat(rate));
            } catch (NumberFormatException e) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The player gets the string form only after setSpeed succeeded.
            videoView.onRateChanged(rate);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the volume panel are consumed here
        // 点击声音面板时直接消费事件
        if (v.getId() == R.id.volume_panel) {
            return true;
        }

        // A root touch hides both panels; returning false leaves the event unconsumed so the
        // view's normal touch handling still runs.
        hideVolumePanel();
        hideSpeedPanel();
        return false;
    }

    /**
     * get setting view root
     * 获取设置布局
     *
     * @return {@link FrameLayout}
     */
    public FrameLayout getSettingRootView() {
        return settingRootView;
    }

    /**
     * Show rate setting menu
     * 显示速度设置面板
     */
    public void showSpeedPanel() {
        // Defaults to not full screen when no player is set.
        boolean isNowFullScreen = false;
        if (videoView != null) {
            isNowFullScreen = videoView.isFullScreen();
        }

        if (speedPanel != null) {
            // The width is recomputed only when the full-screen state changed since the last
            // resize.
            if (isNowFullScreen != fullScreen) {
                fullScreen = isNowFullScreen;
                updateSpeedPanelWidth();
            }
            speedPanel.setVisibility(View.VISIBLE);
        }
    }

    public void updateSpeedPanelWidth() {
        if (null == speedPanel) {
            return;
        }
        // Picks the full-screen or the normal width dimension in pixels; the layout params come
        // from the panel's parent in the inflated layout.
        final int speedPanelWidth = fullScreen ? (int) mContext.getResources()
                .getDimension(R.dimen.speed_panel_width_full_screen) : (int) mContext.
                getResources().getDimension(R.dimen.speed_panel_width);
        ViewGroup.LayoutParams params = speedPanel.getLayoutParams();
        params.width = speedPanelWidth;
        speedPanel.setLayoutParams(params);
    }

    /**
     * Show volume panel
     * 显示设置布局
     */
    public void showVolumePanel() {
        if (volumePanel != null) {
            // Refreshes both bars from the current brightness and volume before showing, since
            // these may have changed while the panel was hidden.
            updateProgress();
            volumePanel.setVisibility(View.VISIBLE);
        }
    }

    public void hideSpeedPanel() {
        if (speedPanel != null) {
            speedPanel.setVisibility(View.GONE);
        }
    }

    public void hideVolumePanel() {
        if (volumePanel != null) {
            volumePanel.setVisibility(View.GONE);
        }
    }

    /**
     * set play speed
     * 设置播放速度
     *
     * @param rate play speed
     */
    public void setRate(String rate) {
        // Resets the old highlight first. An unknown rate such as "3.0" leaves selectedRateId at 0
        // with nothing highlighted, while "1.5" highlights rate_1_5. Unlike onClick, this does not
        // call setSpeed; it only reports the rate.
        setRateItemColor(selectedRateId, 0xFFFFFFFF);
        if (TextUtils.equals("0.75", rate)) {
            selectedRateId = R.id.rate_0_75;
        } else if (TextUtils.equals("1.0", rate)) {
            selectedRateId = R.id.rate_1_0;
        } else if (TextUtils.equals("1.25", rate)) {
            selectedRateId = R.id.rate_1_25;
        } else if (TextUtils.equals("1.5", rate)) {
            selectedRateId = R.id.rate_1_5;
        } else if (TextUtils.equals("2.0", rate)) {
            selectedRateId = R.id.rate_2_0;
        } else {
            selectedRateId = 0;
        }
        setRateItemColor(selectedRateId, 0xFF3388FF);

        if (videoView != null) {
            videoView.onRateChanged(rate);
        }
    }

    /**
     * Id 0 means no item is selected, so there is no view to colour.
     */
    private void setRateItemColor(int id, int color) {
        if (id == 0) {
            return;
        }
        TextView item = settingRootView.findViewById(id);
        item.setTextColor(color);
    }

    /**
     * Update progress in screen brightness and system volume
     * 更新画面的 亮度 和系统音量的进度条
     *
     * Brightness is bind to activity rather than screen
     * 亮度是绑定到activity，而不是整个屏幕
     */
    private void updateProgress() {
        // Activity brightness is read as a fraction and scaled to percent, e.g. 0.4 becomes 40;
        // this is skipped when the context is not an Activity.
        if (mContext instanceof Activity) {
            brightnessSeekBar.setProgress((int) (SwanAppBrightnessManager.getInstance()
                    .getActivityBrightness((Activity) mContext) * 100));
        }
        // A muted player shows the bar at 0 whatever the stream volume is.
        if (videoView != null && videoView.isMute()) {
            volumeSeekBar.setProgress(0);
        } else {
            volumeSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write settings; programmatic setProgress calls from updateProgress and
        // the volume listener are ignored here.
        if (!fromUser) {
            return;
        }
        if (seekBar.getId() == R.id.volume_seekbar) {
            // set system volume
            setVolume(progress);
        } else if (seekBar.getId() == R.id.brightness_seekbar) {
            setBrightness(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * set volume
     * 设置声音
     *
     * @param volume volume（system range of volume）
     */
    public void setVolume(int volume) {
        // Nothing changes without a player or while its volume is locked.
        if (videoView == null || videoView.isVolumeLocked()) {
            return;
        }
        if (mAudioManager != null) {
            // Flags 0 sets the volume with no extra behaviour such as showing the system volume
            // UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        // The mute state should be updated by myself
        if (volume == 0) {
            // Volume 0 mutes the player and any other value unmutes it, so the mute state follows
            // the bar.
            videoView.setMuted(true);
        } else {
            if (videoView.isMute()) {
                videoView.setMuted(false);
            }
        }
    }

    /**
     * set brightness
     * 设置亮度
     *
     * @param value (0 - 100)
     */
    public void setBrightness(float value) {
        if (mContext instanceof Activity) {
            // Converts percent to a fraction, e.g. 40 becomes 0.4.
            SwanAppBrightnessManager.getInstance().setActivityBrightness((Activity) mContext, (float) value / 100);
        }
    }

    /**
     * Release the reference of monitor on AudioSystem to avoid memory leak
     * 释放对于AudioSystem的监听
     */
    public void release() {
        // Dropping the player makes later setVolume calls and speed clicks do nothing.
        setVideoView(null);
        SystemVolumeManager.getInstance().unregisterVolumeListener("#com.baidu.swan.videoplayer&MediaSettingViewLayer");
    }
}
