/*
 * Shares one AudioController among several EasyAudioCallbacks and VolumeListeners, registering
 * itself as that controller's callback and volume listener. The first startAudio sets up the
 * controller; its prepared callback starts capture, and the capture thread then pushes frames to
 * every registered callback and volumes to every listener, while voice status and stop go to the
 * first callback only. A negative voice status, or a failed prepare, releases everything: the
 * controller is stopped and released, the lists are emptied and the singleton is dropped so the
 * next getInstance starts fresh.
 */
package com.baidu.mario.audio.easy;

import com.baidu.mario.audio.AudioCallback;
import com.baidu.mario.audio.AudioController;
import com.baidu.mario.audio.AudioParams;
import com.baidu.mario.audio.VolumeListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EasyAudio implements AudioCallback, VolumeListener, IEasyAudio {

    private static final String TAG = "EasyAudio";

    private static volatile EasyAudio instance = null;

    private AudioController audioController;

    private ArrayList<EasyAudioCallback> callbacks;

    private ArrayList<VolumeListener> volumeListeners;

    /**
     * Fair lock held while the callbacks are handed a frame, a status or a stop, or are changed.
     */
    private final Lock callbackLock = new ReentrantLock(true);

    private final Lock volumeLock = new ReentrantLock(true);

    private static void releaseInstance() {
        instance = null;
    }

    private EasyAudio() {

    }

    public static EasyAudio getInstance() {
        if (instance == null) {
            synchronized (EasyAudio.class) {
                if (instance == null) {
                    instance = new EasyAudio();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the callback; the first one opens the microphone with these params and is the one that
     * hears voice status and stop.
     */
    @Override
    public synchronized void startAudio(EasyAudioCallback callback, AudioParams params) {
        callbackLock.lock();
        try {
            if (null == callbacks) {
                callbacks = new ArrayList<>();
            }
            // Duplicates are skipped here, unlike volume listeners, which are added again each
            // time.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        } finally {
            callbackLock.unlock();
        }
        // Params from later calls are ignored while a controller exists; the controller is nulled
        // only by release.
        if (null == audioController) {
            audioController = AudioController.getInstance();
            audioController.setup(params, this, this);
        }
    }

    @Override
    public void addVolumeListener(VolumeListener listener) {
        volumeLock.lock();
        try {
            if (null == volumeListeners) {
                volumeListeners = new ArrayList<>();
            }
            volumeListeners.add(listener);
        } finally {
            volumeLock.unlock();
        }
    }

    @Override
    public void release(){
        stopController();

        clearListeners();
    }

    private synchronized void stopController() {
        if (null != audioController) {
            // Stop must come before release: it ends the read loop on the handler thread, which
            // the queued engine release and thread shutdown wait behind.
            audioController.stop();
            audioController.release();
            audioController = null;
        }
    }

    @Override
    public void onPrepared(boolean success) {
        if (success) {
            if (null != audioController) {
                // Arrives on the handler thread during configuration, so the start message queues
                // behind it and then begins the blocking read loop.
                audioController.start();
            }
        } else {
            if (null != callbacks && callbacks.get(0) != null) {
                callbacks.get(0).onVoiceStatus(false, null);
                release();
            }
        }

    }

    @Override
    public void onVoiceStatus(boolean speech) {
        callbackLock.lock();
        try {
            if (null != callbacks && callbacks.get(0) != null && audioController != null) {
                callbacks.get(0).onVoiceStatus(speech, audioController.getParams());
            }
        } finally {
            callbackLock.unlock();
        }
        // Runs after unlocking; since release empties the callbacks, the onStopped that ends the
        // read loop afterwards finds no callback to inform.
        if (!speech) {
            release();
        }
    }

    @Override
    public void onAudioData(ByteBuffer buffer, int size, long timestamp) {

        callbackLock.lock();
        try {
            if (null != callbacks) {
                // Every callback receives the same ByteBuffer instance, so a callback that moves
                // its position or limit affects those after it.
                for (EasyAudioCallback callback : callbacks) {
                    callback.onAudioData(buffer, size, timestamp);
                }
            }
        } finally {
            callbackLock.unlock();
        }

    }

    @Override
    public void onStopped(boolean success) {
        callbackLock.lock();
        try {
            if (null != callbacks && callbacks.get(0) != null) {
                callbacks.get(0).onStopped(success);
            }
        } finally {
            callbackLock.unlock();
        }
    }

    @Override
    public void onReleased() {
        // The engine reports release from its handler thread; lists already cleared by release are
        // left as null.
        clearListeners();
    }

    private synchronized void clearListeners() {
        // Under the locks the capture thread holds while it hands a frame, status or volume on,
        // so a release from another thread never changes a list that thread is reading.
        callbackLock.lock();
        try {
            if (null != callbacks) {
                callbacks.clear();
            }
            callbacks = null;
        } finally {
            callbackLock.unlock();
        }

        volumeLock.lock();
        try {
            if (null != volumeListeners) {
                volumeListeners.clear();
            }
            volumeListeners = null;
        } finally {
            volumeLock.unlock();
        }

        releaseInstance();
    }

    @Override
    public void onVolumeChanged(int volume) {

        volumeLock.lock();
        try {
            if (null != volumeListeners) {
                for (VolumeListener callback : volumeListeners) {
                    callback.onVolumeChanged(volume);
                }
            }
        } finally {
            volumeLock.unlock();
        }

    }
}
