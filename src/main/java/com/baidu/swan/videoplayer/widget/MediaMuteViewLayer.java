package com.baidu.swan.videoplayer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.system.audio.SystemVolumeManager;
import com.baidu.swan.videoplayer.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * The mute prompt text on the player
 *
 * Note: This is just visual UI group without changing any states.
 * 在播放器上显示静音的提示文字
 * 1) 这里只是视觉上的UI控件分组，并不改变任何状态。
 */
public class MediaMuteViewLayer implements View.OnClickListener {
    private final Context mContext;
    private RelativeLayout muteLayout;
    private TextView muteText;
    private ImageView muteIcon;
    private String muteMessage;

    /**
     * Mute prompt layout
     * 静音提示布局
     *
     * @param context context
     */
    public MediaMuteViewLayer(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        muteLayout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.media_mute_layer, null);
        // The layer, the text and the icon all start GONE. The show methods only act on a GONE
        // view, so the first show call goes through.
        muteLayout.setVisibility(View.GONE);
        muteText = muteLayout.findViewById(R.id.mute_text);
        muteText.setVisibility(View.GONE);
        muteIcon = muteLayout.findViewById(R.id.mute_icon);
        muteIcon.setOnClickListener(this);
        muteIcon.setVisibility(View.GONE);

        // This key must match the one passed to unregisterVolumeListener in release(). Until then
        // the manager keeps this layer referenced through the listener.
        SystemVolumeManager.getInstance().registerVolumeListener("#com.baidu.swan.videoplayer&MediaMuteViewLayer",
                new SystemVolumeManager.IMediaVolumeListener() {
            @Override
            public void onVolumeChanged(int newVol) {
                // only trigger show text, _NOT_ hide no matter what
                showMuteText();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Click the mute icon to display the mute text
        // 点击静音图标显示静音提示文字
        if (v.getId() == R.id.mute_icon) {
            // Shows the text only when a mute message has been set.
            showMuteText();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * get mute layout
     * 获取静音提示布局
     *
     * @return {@link RelativeLayout}
     */
    public RelativeLayout getMuteLayout() {
        return muteLayout;
    }

    /**
     * set mute text
     * 设置静音的提示语
     *
     * @param text text
     */
    public void setMuteText(String text) {
        // The message is kept apart from the view because showMuteText checks it. While it is null
        // or empty, volume changes and icon clicks show nothing.
        muteMessage = text;
        if (muteText != null) {
            muteText.setText(text);
        }
    }

    /**
     * set mute layer visibility
     * 设置整个静音提示层的显示状态
     *
     * @param isVisible whether the layer is visible
     */
    public void setMuteLayoutVisible(boolean isVisible) {
        if (muteLayout != null) {
            muteLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * show mute prompt text, hidden again after a delay
     * 显示静音提示文字，延时后自动隐藏
     */
    public void showMuteText() {
        if (TextUtils.isEmpty(muteMessage)) {
            return;
        }
        // A hide is scheduled only on the GONE to VISIBLE change. Calling again while the text is
        // visible does not restart the 3-second delay.
        if (muteText != null && (muteText.getVisibility() == View.GONE)) {
            muteText.setVisibility(View.VISIBLE);
            scheduleAutoHide();
        }
    }

    public void hideMuteText() {
        if (muteText != null && muteText.getVisibility() == View.VISIBLE) {
            muteText.setVisibility(View.GONE);
        }
    }

    /**
     * Show mute icon
     * 显示静音图标
     */
    public void showMuteIcon() {
        // Same rule as the text: only the change from GONE schedules a hide.
        if (muteIcon != null && (muteIcon.getVisibility() == View.GONE)) {
            muteIcon.setVisibility(View.VISIBLE);
            scheduleAutoHide();
        }
    }

    public void hideMuteIcon() {
        if (muteIcon != null && muteIcon.getVisibility() == View.VISIBLE) {
            muteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Each call posts its own runnable. After 3000 ms it hides both the icon and the text,
     * whichever one scheduled it.
     */
    public void scheduleAutoHide() {
        // auto hide
        Swan.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMuteIcon();
                hideMuteText();
            }
        }, 3000L);
    }

    /**
     * Call when the layer is discarded, so the volume manager drops its listener.
     */
    public void release() {
        SystemVolumeManager.getInstance().unregisterVolumeListener("#com.baidu.swan.videoplayer&MediaMuteViewLayer");
    }
}
