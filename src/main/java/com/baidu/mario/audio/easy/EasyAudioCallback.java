/*
 * Receives frames from EasyAudio; voice status and stop reach only the first registered callback.
 */
package com.baidu.mario.audio.easy;

import com.baidu.mario.audio.AudioParams;

import java.nio.ByteBuffer;

public interface EasyAudioCallback {

    public void onAudioData(ByteBuffer buffer, int size, long timestamp);

    public void onVoiceStatus(boolean speech, AudioParams params);

    public void onStopped(boolean success);

}
