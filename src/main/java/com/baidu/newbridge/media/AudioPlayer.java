/*
 * Wraps a MediaPlayer and reports playback progress, completion and errors to one OnPlayListener.
 * Progress comes from a self-rescheduling Handler message with code 1. Each tick reports position
 * and duration, then queues the next tick after 500 ms while the playing flag is set. Completion
 * and error both clear the flag and drop pending ticks, which ends the loop. DefaultPlayer
 * installs a listener that fans every event out to a list of listeners.
 */
package com.baidu.newbridge.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private MediaPlayer mediaPlayer;

    private OnPlayListener playListener;

    private boolean playing;

    /**
     * Created without a Looper, so this Handler is bound to the thread that constructs the player,
     * and ticks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateProgress();
            }
        }
    };

    public AudioPlayer() {

    }

    public void setPlayListener(OnPlayListener playListener) {
        this.playListener = playListener;
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playing = false;
        mHandler.removeMessages(1);
        if (playListener != null) {
            // Position 0 resets progress displays. Duration is read only when a player exists,
            // because getDuration dereferences mediaPlayer.
            playListener.onProgress(0, mediaPlayer != null ? getDuration() : 0);
        }
        // Returning false marks the error as unhandled, which under MediaPlayer's contract leads
        // to onCompletion being called as well.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        mHandler.removeMessages(1);
        if (playListener != null) {
            playListener.onCompletion(mp);
        }
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    private void updateProgress() {
        if (mediaPlayer != null && playListener != null) {
            playListener.onProgress(getCurrentPosition(), getDuration());
            // While playing, ticks fire at roughly 0, 500 and 1000 ms and onward; the first tick
            // after playing turns false still reports, then stops rescheduling.
            if (playing) {
                mHandler.sendEmptyMessageDelayed(1, 500);
                return;
            }
        }
        // Reached when there is no player or listener, or playback has stopped; this clears any
        // tick still queued.
        mHandler.removeMessages(1);
    }

    public static class DefaultPlayer extends AudioPlayer {

        /**
         * This list is shared by reference with DefaultListener, so listeners added later still
         * receive events.
         */
        private List<OnPlayListener> mListeners = new ArrayList<OnPlayListener>();

        public DefaultPlayer() {
            super();
            setPlayListener(new DefaultListener(mListeners));
        }

        private static class DefaultListener implements OnPlayListener {

            private final List<OnPlayListener> mListeners;


            public DefaultListener(List<OnPlayListener> listeners) {
                mListeners = listeners;
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (OnPlayListener l : mListeners) {
                    l.onError(mp, what, extra);
                }
                return false;
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                for (OnPlayListener l : mListeners) {
                    l.onCompletion(mp);
                }
            }

            @Override
            public void onProgress(int currentPosition, int duration) {
                for (OnPlayListener l : mListeners) {
                    l.onProgress(currentPosition, duration);
                }

            }
        }


    }


    public interface OnPlayListener extends MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
        void onProgress(int currentPosition, int duration);
    }


}
