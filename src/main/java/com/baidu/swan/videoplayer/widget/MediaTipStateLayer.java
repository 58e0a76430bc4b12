/*
 * Shows tip overlays on the player for an error, the end of the video, no Wi-Fi and no network,
 * and hides them in the normal state. setTipState stores the state, and updateView then shows one
 * of two groups. Error and end use the action area with an icon and a message. No Wi-Fi and no
 * network use the network view with a text and a button. Tapping the action button or area resumes
 * the player and returns to normal. The orientation button asks the player callback for the
 * opposite of the flag set through setFullScreen.
 */
package com.baidu.swan.videoplayer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.swan.videoplayer.R;
import com.baidu.swan.videoplayer.SwanVideoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * This class is used for management to all displayed state of player, includes;
 * 1）network change tips.
 * 2）Error state, fullscreen on/off tips.
 * Exception status within the player
 * such as Network changing status，error state，play end status，full screen on/off  etc.
 * 播放器内部的异常状态展示，如当前的播放状态，网络的切换状态，视频异常时的提示，以及播放结束的提示等。
 */
public class MediaTipStateLayer implements View.OnClickListener {
    /**
     * Player resumed by the action controls; it may be null, and clicks then only reset the tip
     * state.
     */
    private SwanVideoView videoView;
    private Context mContext;
    private View mRootView;
    private View networkView;
    private TextView actionButton;
    private TextView tipText;

    private View actionArea;
    private ImageView tipIcon;
    private TextView tipMessage;
    /**
     * Current state; only setTipState changes it.
     */
    private TipState tipState;
    private ImageView orientationButton;
    /**
     * Set only through setFullScreen; onClick sends its opposite as the requested orientation.
     */
    private boolean fullScreen;

    /**
     * scene
     * 场景状态
     */
    public enum TipState {
        // normal state, do not display any of the tips layer
        NORMAL,
        // notify player is error, display the error layer
        ERROR,
        // no wifi
        NO_WIFI,
        // no network
        NO_NETWORK,
        // end of the video, display the end layer
        END
    }

    /**
     * MediaTipStateLayer display all exception state to player
     * 视频布局的状态变化
     *
     * @param context context
     */
    public MediaTipStateLayer(Context context) {
        mContext = context;
        // Views must be looked up before initListener attaches click handlers to them.
        initView();
        initListener();
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.media_tip_state_layer, null, false);
        networkView = mRootView.findViewById(R.id.network_layout);
        orientationButton = (ImageView) mRootView.findViewById(R.id.orientation_button);
        actionButton = (TextView) mRootView.findViewById(R.id.action_button);
        tipText = (TextView) mRootView.findViewById(R.id.tip_text);

        actionArea = mRootView.findViewById(R.id.action_area);
        tipIcon = (ImageView) mRootView.findViewById(R.id.tip_icon);
        tipMessage = (TextView) mRootView.findViewById(R.id.tip_message);

        // Starts in NORMAL so the whole layer is hidden until a tip is needed.
        setTipState(TipState.NORMAL);
    }

    private void initListener() {
        actionButton.setOnClickListener(this);
        actionArea.setOnClickListener(this);
        orientationButton.setOnClickListener(this);
    }

    /**
     * get state root view of player
     * 获取播放器状态根布局
     *
     * @return {@link View}
     */
    public View getRootView() {
        return mRootView;
    }

    public void setVideoView(SwanVideoView videoView) {
        this.videoView = videoView;
    }

    public void setTipState(TipState state) {
        tipState = state;
        updateView();
    }

    /**
     * get current scene state
     * 获取当前的场景状态
     *
     * @return {@link TipState}
     */
    public TipState getTipState() {
        return tipState;
    }

    /**
     * update view based on current scene
     * 根据当前场景状态更新展示视图
     */
    public void updateView() {
        final Resources res = mContext.getResources();
        // Error and end share the action area with a different icon and message, and both hide the
        // network view.
        if (tipState == TipState.ERROR) {
            tipIcon.setImageResource(R.drawable.tip_error_icon);
            tipMessage.setText(mContext.getText(R.string.tip_error));
            mRootView.setVisibility(View.VISIBLE);
            actionArea.setVisibility(View.VISIBLE);
            networkView.setVisibility(View.GONE);
        } else if (tipState == TipState.NO_WIFI) {
            mRootView.setVisibility(View.VISIBLE);
            actionArea.setVisibility(View.GONE);
            networkView.setVisibility(View.VISIBLE);
            tipText.setTextColor(res.getColor(R.color.tip_no_wifi_text));
            tipText.setText(R.string.tip_no_wifi);
            actionButton.setBackgroundResource(R.drawable.tip_no_wifi_button_bg);
        } else if (tipState == TipState.NO_NETWORK) {
            mRootView.setVisibility(View.VISIBLE);
            actionArea.setVisibility(View.GONE);
            networkView.setVisibility(View.VISIBLE);
            tipText.setTextColor(res.getColor(R.color.tip_no_network_text));
            tipText.setText(R.string.tip_no_network);
            actionButton.setText(R.string.tip_no_network_action);
            actionButton.setBackgroundResource(R.drawable.tip_no_network_button_bg);
        } else if (tipState == TipState.END) {
            tipIcon.setImageResource(R.drawable.tip_end_icon);
            tipMessage.setText(mContext.getText(R.string.tip_end));
            mRootView.setVisibility(View.VISIBLE);
            actionArea.setVisibility(View.VISIBLE);
            networkView.setVisibility(View.GONE);
        } else if (tipState == TipState.NORMAL) {
            // Normal hides the root and both inner groups.
            mRootView.setVisibility(View.GONE);
            networkView.setVisibility(View.GONE);
            actionArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The tip is cleared even when no player is set.
        if (id == R.id.action_button || id == R.id.action_area) {
            if (videoView != null) {
                videoView.resumePlay();
            }
            setTipState(TipState.NORMAL);
        } else if (id == R.id.orientation_button) {
            if (videoView != null && videoView.getVideoPlayerCallback() != null) {
                // Requests the opposite of the current flag, e.g. false requests full screen; the
                // flag itself changes only when setFullScreen is called.
                videoView.getVideoPlayerCallback().onScreenOrientationChanged(!fullScreen);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        // The orientation button is shown only in full screen.
        orientationButton.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
    }


}
