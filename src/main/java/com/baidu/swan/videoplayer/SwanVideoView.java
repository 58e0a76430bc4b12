package com.baidu.swan.videoplayer;

public class SwanVideoView {
    public SwanVideoView() {
    }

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
    }

    public void setSpeed(float value) {
    }

    public interface VideoPlayerCallback {
        void onScreenOrientationChanged(boolean flag);
    }
}
