package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

public class RewardVideoView {
    public RewardVideoView() {
    }

    public RewardVideoView(Context context) {
    }

    public IAdVideoPlayer getPlayer() {
        return null;
    }

    public boolean isMute() {
        return false;
    }

    public void play(String text, VideoParams videoParams) {
    }

    public void setGravity(int value) {
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
    }

    public void setMuted(boolean flag) {
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
    }

    public void setVolumeChangeListener(RewardVideoView.IVolumeChangeListener iVolumeChangeListener) {
    }

    public static class IVolumeChangeListener {
        public IVolumeChangeListener() {
        }

        public void onVolumeChanged(int value) {
        }
    }
}
