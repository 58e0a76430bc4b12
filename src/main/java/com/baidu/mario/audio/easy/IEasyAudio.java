/*
 * Contract for one shared audio capture that several callbacks can start or join, with volume
 * listeners added separately.
 */
package com.baidu.mario.audio.easy;

import com.baidu.mario.audio.AudioParams;
import com.baidu.mario.audio.VolumeListener;

/**
 * Shared capture for several listeners: the first start opens the microphone, later ones join.
 */
public interface IEasyAudio {

    void startAudio(EasyAudioCallback callback, AudioParams params);

    void addVolumeListener(VolumeListener listener);

    void release();
}
