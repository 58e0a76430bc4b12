/*
 * Runs audio capture on its own HandlerThread, turning setup, start and release into messages
 * handled there in order. Setup must come first: it creates the thread, handler and AudioEngine
 * and queues configuration, so start, stop and release do nothing before it. Start makes the
 * handler thread block inside the engine's read loop, so messages queued after it run only once
 * recording stops. Stop therefore does not use the queue and clears the engine's flag directly
 * from the caller's thread.
 */
package com.baidu.mario.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 音频控制模块，负责管理录音线程的运行、音频数据的采集
 */
public class AudioController implements IAudio {

    private final static String TAG = "AudioController";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built controller; cleared
     * by quitHandler so the next getInstance builds a new one.
     */
    private static volatile AudioController instance = null;

    private HandlerThread handlerThread;

    private Handler handler;

    private AudioEngine audioEngine;

    private static void releaseInstance() {
        instance = null;
    }

    private AudioController() {
    }

    public static AudioController getInstance() {
        if (instance == null) {
            synchronized (AudioController.class) {
                if (instance == null) {
                    instance = new AudioController();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the capture thread and configures the engine there (1001). Ignored while a capture
     * thread is already running.
     */
    @Override
    public void setup(AudioParams params, AudioCallback callback, VolumeListener volumeListener) {
        // A non-null handler means a thread already exists; it is nulled again only by quitHandler
        // at the end of release.
        if (null != handler) {
            return;
        }
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        AudioHandler audioHandler = new AudioHandler(handlerThread.getLooper());
        audioHandler.controller = this;
        handler = audioHandler;
        audioEngine = new AudioEngine();
        audioEngine.setCallback(callback);
        audioEngine.setVolumeListener(volumeListener);
        handler.sendMessage(handler.obtainMessage(1001, params));
    }

    /**
     * 开始音频采集，会通过AudioCallback来回调音频数据
     */
    @Override
    public void start() {
        if (null != handler) {
            handler.sendMessage(handler.obtainMessage(1002));
        }
    }

    /**
     * 停止音频采集
     */
    @Override
    public void stop() {
        // Called directly, not posted as 1003, because the handler thread is busy in the read loop
        // and would not handle a queued message until that loop ended.
        stopEngine();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (null != handler) {
            // Drops messages queued but not yet handled, such as a pending start, then queues
            // engine release and thread shutdown; while recording, these wait until stop ends the
            // read loop.
            handler.removeCallbacksAndMessages(null);
            handler.sendMessage(handler.obtainMessage(1004));
            handler.sendMessage(handler.obtainMessage(1005));
        }
    }

    /**
     * 获取当前配置信息
     *
     * @return 音频配置
     */
    @Override
    public AudioParams getParams() {
        if (null != audioEngine) {
            return audioEngine.getParams();
        }
        return null;
    }

    private void configure(AudioParams params) {
        if (null != audioEngine) {
            audioEngine.open(params);
        }
    }

    private void startEngine() {
        if (null != audioEngine) {
            audioEngine.start();
        }
    }

    private void stopEngine() {
        if (null != audioEngine) {
            audioEngine.stop();
        }
    }

    private void releaseEngine() {
        if (null != audioEngine) {
            audioEngine.release();
        }
        // Nulled even when the engine skips its release because it is still recording, so later
        // engine calls become no-ops.
        audioEngine = null;
    }

    /**
     * Runs last on the handler thread; quit lets the looper end after this message, and clearing
     * handler lets a later setup start a fresh thread.
     */
    private void quitHandler() {
        releaseInstance();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != handlerThread) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    class AudioHandler extends Handler {

        AudioController controller;

        AudioHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    controller.configure((AudioParams) msg.obj);
                    break;
                case 1002:
                    controller.startEngine();
                    break;
                case 1003:
                    controller.stopEngine();
                    break;
                case 1004:
                    controller.releaseEngine();
                    break;
                case 1005:
                    controller.quitHandler();
                    break;
            }
        }

    }

}
