/*
 * Counts down a fixed span and reports start, each tick, pause, resume, cancel and finish to one
 * listener. Start fixes an end time on the elapsed-realtime clock and posts a message. Each
 * handled message reports the time left and posts the next one until that end is reached. Pause
 * drops pending messages and records when it happened, and resume moves the end time later by the
 * paused span. The synchronized methods share the state flags with the tick handler.
 */
package com.baidu.swan.game.ad.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class CountDownTimer {
    private final long countDownInterval;
    private boolean isCancelled;
    private boolean isFinished;
    /**
     * Starts true, so pause does nothing before start.
     */
    private boolean isPaused;
    private StatusListener listener;
    private Handler mHandler;
    private long millisInFuture;
    private long pauseTime;
    private long stopTimeInFuture;

    public static abstract class StatusListener {
        public void onStart() {
        }

        public void onTick(long millisTillFinish) {
        }

        public void onFinish() {
        }

        public void onPause() {
        }

        public void onResume() {
        }

        public void onCancel() {
        }
    }

    public CountDownTimer(long countMillisInFuture, long countDownInterval) {
        this.isCancelled = false;
        this.isPaused = true;
        this.isFinished = false;
        this.listener = new StatusListener() {
            @Override
            public void onStart() {
                super.onStart();
            }
        };
        // The no-argument Handler binds to the constructing thread's Looper, so the timer must be
        // built on a thread that has one, and every tick callback runs on that thread.
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                CountDownTimer.this.handleTick(msg);
            }
        };
        this.millisInFuture = countMillisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public CountDownTimer setListener(StatusListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
        return this;
    }

    /**
     * A span of zero or less reports finish at once, with no onStart and no tick.
     */
    public final synchronized CountDownTimer start() {
        this.isCancelled = false;
        if (this.millisInFuture <= 0) {
            this.isFinished = true;
            this.listener.onFinish();
            return this;
        }
        this.isFinished = false;
        this.isPaused = false;
        this.stopTimeInFuture = SystemClock.elapsedRealtime() + this.millisInFuture;
        this.mHandler.sendMessage(this.mHandler.obtainMessage(1));
        this.listener.onStart();
        return this;
    }

    public final synchronized void pause() {
        if (!this.isPaused && !this.isCancelled && !this.isFinished) {
            this.pauseTime = SystemClock.elapsedRealtime();
            this.isPaused = true;
            this.listener.onPause();
            this.mHandler.removeMessages(1);
        }
    }

    public final synchronized void resume() {
        if (this.isPaused && !this.isCancelled && !this.isFinished) {
            this.isPaused = false;
            // Keeps the remaining time: with 3000 ms left at pause, the end is set 3000 ms after
            // resume.
            this.stopTimeInFuture = SystemClock.elapsedRealtime() + (this.stopTimeInFuture - this.pauseTime);
            this.listener.onResume();
            this.mHandler.sendMessage(this.mHandler.obtainMessage(1));
        }
    }

    /**
     * Reports onCancel on every call, even when the timer has already finished or been cancelled.
     */
    public final synchronized void cancel() {
        this.isCancelled = true;
        this.mHandler.removeMessages(1);
        this.listener.onCancel();
    }

    private void handleTick(Message msg) {
        synchronized (this) {
            if (this.isCancelled) {
                return;
            }
            if (!this.isPaused) {
                long realtime = SystemClock.elapsedRealtime();
                long millisLeft = this.stopTimeInFuture - realtime;
                if (millisLeft <= 0) {
                    this.isFinished = true;
                    this.listener.onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    this.listener.onTick(millisLeft);
                    // time spent in onTick is subtracted from the next delay
                    long delay = SystemClock.elapsedRealtime() - lastTickStart;
                    if (millisLeft < this.countDownInterval) {
                        // With less than one interval left, the next message is aimed at the end
                        // time. For example, 400 ms left and a 50 ms onTick gives a delay of 350.
                        long remaining = millisLeft - delay;
                        if (remaining < 0) {
                            remaining = 0;
                        }
                        delay = remaining;
                    } else {
                        // With a 1000 ms interval and an onTick that took 2300 ms, the delay 1000
                        // - 2300 = -1300 becomes 700 after two additions, so the next tick lands
                        // on the interval grid instead of firing at once.
                        long nextDelay = this.countDownInterval - delay;
                        while (nextDelay < 0) {
                            nextDelay += this.countDownInterval;
                        }
                        delay = nextDelay;
                    }
                    this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(1), delay);
                }
            }
        }
    }
}
