// Plain stand-in for the mini-app engine's SwanAppVideoPlayerImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.videoplayer.media.video.impl;

import android.content.Context;
import android.widget.FrameLayout;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppVideoPlayer;
import com.baidu.swan.apps.media.video.VideoPlayerParams;

public class SwanAppVideoPlayerImpl implements ISwanAppVideoPlayer {
    public SwanAppVideoPlayerImpl() {
    }

    private FrameLayout container;
    private boolean looping;
    private boolean muted;
    private ISwanAppVideoPlayer.OnCompletionListener onCompletionListener;
    private ISwanAppVideoPlayer.OnErrorListener onErrorListener;
    private ISwanAppVideoPlayer.OnPauseListener onPauseListener;
    private ISwanAppVideoPlayer.OnPreparedListener onPreparedListener;
    private ISwanAppVideoPlayer.OnResumeListener onResumeListener;
    private ISwanAppVideoPlayer.OnStartListener onStartListener;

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
        this.container = frameLayout;
    }

    public void setLooping(boolean flag) {
        this.looping = flag;
    }

    public void setMuted(boolean flag) {
        this.muted = flag;
    }

    public void setOnCompletionListener(ISwanAppVideoPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(ISwanAppVideoPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPauseListener(ISwanAppVideoPlayer.OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
    }

    public void setOnPreparedListener(ISwanAppVideoPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnResumeListener(ISwanAppVideoPlayer.OnResumeListener onResumeListener) {
        this.onResumeListener = onResumeListener;
    }

    public void setOnStartListener(ISwanAppVideoPlayer.OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void stop() {
    }

    public void update(VideoPlayerParams videoPlayerParams) {
    }
}
