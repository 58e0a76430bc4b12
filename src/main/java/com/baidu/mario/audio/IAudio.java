/*
 * Contract for one audio capture, driven in the order setup, start, stop, release.
 */
package com.baidu.mario.audio;

/**
 * Audio capture: set up, then start; stop ends the capture, release frees it.
 */
public interface IAudio {

    /** Prepares capture; the callback hears onPrepared, the frames and the stop. */
    void setup(AudioParams params, AudioCallback callback, VolumeListener volumeListener);

    void start();

    void stop();

    void release();

    AudioParams getParams();
}
