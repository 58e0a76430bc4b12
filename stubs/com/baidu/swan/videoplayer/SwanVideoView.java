// Plain stand-in for the mini-app engine's SwanVideoView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.videoplayer;

public class SwanVideoView {
    public SwanVideoView() {
    }

    private boolean muted;
    private float speed;

    public SwanVideoView.VideoPlayerCallback getVideoPlayerCallback() {
        return null;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isMute() {
        return false;
    }

    public boolean isVolumeLocked() {
        return false;
    }

    public void onRateChanged(String text) {
    }

    public void resumePlay() {
    }

    public void setMuted(boolean flag) {
        this.muted = flag;
    }

    public void setSpeed(float value) {
        this.speed = value;
    }

    public interface VideoPlayerCallback {
        void onScreenOrientationChanged(boolean flag);
    }
}
