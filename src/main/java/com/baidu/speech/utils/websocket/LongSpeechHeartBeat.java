/*
 * Sends a periodic ping for a long-running speech connection through a PingControl callback. init
 * creates a single-thread scheduled executor the first time and schedules this object to run after
 * 2000 ms, then every connectTimeout ms. Each run hands the current pingData to the callback.
 * destory stops the executor and drops it, so a later init builds a fresh one.
 * setNativePingControl is required before the first run, and setConnectTimeout before init,
 * because the period is fixed when the task is scheduled.
 */
package com.baidu.speech.utils.websocket;

import com.baidu.speech.utils.LogUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LongSpeechHeartBeat extends Thread {

    private String TAG = "LongSpeechHeartBeat";
    private ScheduledExecutorService heartThreadService;
    private PingControl nativePingControl;
    /**
     * Period between pings in milliseconds; it must be positive or scheduleAtFixedRate throws
     * IllegalArgumentException.
     */
    private int connectTimeout = 1000;
    /**
     * Read on every run, so a later setPing changes the payload of the following pings.
     */
    private byte[] pingData;

    public LongSpeechHeartBeat() {

    }

    public void setNativePingControl(PingControl nativePingControl) {
        this.nativePingControl = nativePingControl;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }


    public void setPing(byte[] data){
        pingData = data;
    }



    public interface PingControl {
        public void ping(byte[] data);
        public void pong();
    }

    public int init() {

        if (heartThreadService == null) {
            LogUtil.i(TAG, "longSpeech init");
            heartThreadService = Executors.newSingleThreadScheduledExecutor();
        }

        LogUtil.i(TAG, "longSpeech start");
        // Each call adds another periodic task to the same executor, so calling init twice doubles
        // the ping rate.
        heartThreadService.scheduleAtFixedRate(this, 2000, connectTimeout, TimeUnit.MILLISECONDS);

        return 0;
    }

    public int destory() {
        try {
            if (heartThreadService != null) {
                if (!heartThreadService.isShutdown()) {
                    LogUtil.i(TAG, "shutdown longSpeech");
                    // shutdownNow interrupts a ping in progress and returns the queued tasks,
                    // which here hold the pending periodic run; they are discarded, not executed.
                    List<Runnable> notExecutedTasks = heartThreadService.shutdownNow();
                    if (notExecutedTasks != null && !notExecutedTasks.isEmpty()) {
                        LogUtil.i(TAG, "shutdown longSpeech  again");
                        heartThreadService.shutdown();
                    }
                    // Clearing the field lets the next init create a new executor, because a
                    // shut-down executor rejects new tasks.
                    heartThreadService = null;
                }
            }
        }catch (Exception e){
            LogUtil.i(TAG, "shutdown destory");
            e.printStackTrace();
        }

        return 0;
    }


    public void run(){
        // The class is scheduled as a Runnable rather than started as a Thread, so this renames
        // the executor's worker thread.
        Thread.currentThread().setName("sdk_long_heart");
        LogUtil.i(TAG, "longSpeechrun");
        nativePingControl.ping(pingData);
    }


}
