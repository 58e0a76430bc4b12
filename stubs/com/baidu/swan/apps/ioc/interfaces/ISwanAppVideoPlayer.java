// Plain stand-in for the mini-app engine's ISwanAppVideoPlayer (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import android.widget.FrameLayout;
import com.baidu.swan.apps.media.video.VideoPlayerParams;

public interface ISwanAppVideoPlayer {
    ISwanAppVideoPlayer create(Context context, VideoPlayerParams videoPlayerParams);

    int getCurrentPosition();

    int getDuration();

    boolean isEnd();

    boolean isPlaying();

    boolean onBackPressed();

    void onBackground();

    void onForeground();

    void pause();

    void resume();

    void setContainer(FrameLayout frameLayout);

    void setLooping(boolean flag);

    void setMuted(boolean flag);

    void setOnCompletionListener(ISwanAppVideoPlayer.OnCompletionListener onCompletionListener);

    void setOnErrorListener(ISwanAppVideoPlayer.OnErrorListener onErrorListener);

    void setOnPauseListener(ISwanAppVideoPlayer.OnPauseListener onPauseListener);

    void setOnPreparedListener(ISwanAppVideoPlayer.OnPreparedListener onPreparedListener);

    void setOnResumeListener(ISwanAppVideoPlayer.OnResumeListener onResumeListener);

    void setOnStartListener(ISwanAppVideoPlayer.OnStartListener onStartListener);

    void stop();

    void update(VideoPlayerParams videoPlayerParams);

    public class OnCompletionListener {
        public OnCompletionListener() {
        }

        public void onCompletion(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
        }
    }

    public class OnErrorListener {
        public OnErrorListener() {
        }

        public boolean onError(ISwanAppVideoPlayer iSwanAppVideoPlayer, int value, int value2) {
            return false;
        }
    }

    public class OnPauseListener {
        public OnPauseListener() {
        }

        public void onPause(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
        }
    }

    public class OnPreparedListener {
        public OnPreparedListener() {
        }

        public void onPrepared(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
        }
    }

    public class OnResumeListener {
        public OnResumeListener() {
        }

        public void onResume(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
        }
    }

    public class OnStartListener {
        public OnStartListener() {
        }

        public void onStart(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
        }
    }
}
