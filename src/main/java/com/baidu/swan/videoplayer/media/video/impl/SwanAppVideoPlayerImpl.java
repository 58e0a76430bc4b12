package com.baidu.swan.videoplayer.media.video.impl;

import android.content.Context;
import android.widget.FrameLayout;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppVideoPlayer;
import com.baidu.swan.apps.media.video.VideoPlayerParams;

public class SwanAppVideoPlayerImpl implements ISwanAppVideoPlayer {
    public SwanAppVideoPlayerImpl() {
    }

    public ISwanAppVideoPlayer create(Context context, VideoPlayerParams videoPlayerParams) {
        return null;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public boolean isEnd() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onBackground() {
    }

    public void onForeground() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setContainer(FrameLayout frameLayout) {
    }

    public void setLooping(boolean flag) {
    }

    public void setMuted(boolean flag) {
    }

    public void setOnCompletionListener(ISwanAppVideoPlayer.OnCompletionListener onCompletionListener) {
    }

    public void setOnErrorListener(ISwanAppVideoPlayer.OnErrorListener onErrorListener) {
    }

    public void setOnPauseListener(ISwanAppVideoPlayer.OnPauseListener onPauseListener) {
    }

    public void setOnPreparedListener(ISwanAppVideoPlayer.OnPreparedListener onPreparedListener) {
    }

    public void setOnResumeListener(ISwanAppVideoPlayer.OnResumeListener onResumeListener) {
    }

    public void setOnStartListener(ISwanAppVideoPlayer.OnStartListener onStartListener) {
    }

    public void stop() {
    }

    public void update(VideoPlayerParams videoPlayerParams) {
    }
}
