// Plain stand-in for the mini-app engine's RewardVideoView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

public class RewardVideoView extends FrameLayout {
    public RewardVideoView(Context context) {
        super(context);
    }

    public RewardVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RewardVideoView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    private int gravity;
    private boolean muted;
    private RewardVideoView.IVolumeChangeListener volumeChangeListener;

    public IAdVideoPlayer getPlayer() {
        return null;
    }

    public boolean isMute() {
        return false;
    }

    public void play(String text, VideoParams videoParams) {
    }

    public void setGravity(int value) {
        this.gravity = value;
    }

    public void setMuted(boolean flag) {
        this.muted = flag;
    }

    public void setVolumeChangeListener(RewardVideoView.IVolumeChangeListener iVolumeChangeListener) {
        this.volumeChangeListener = iVolumeChangeListener;
    }

    public static class IVolumeChangeListener {
        public IVolumeChangeListener() {
        }

        public void onVolumeChanged(int value) {
        }
    }
}
