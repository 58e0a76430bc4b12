/*
 * Mutable capture settings handed to IAudio.setup. Source, encoding and frame buffer count have no
 * setter, so they always keep their defaults.
 */
package com.baidu.mario.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * Capture settings: source, format, the size of one delivered frame in bytes, the record buffer
 * size and how many frame buffers take turns.
 */
public class AudioParams {
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Bytes per delivered frame: 2048 bytes of 16-bit mono is 1024 samples, about 23 ms at 44100
     * Hz.
     */
    private int frameSize = 2048;
    /**
     * Record buffer size in bytes, four default frames.
     */
    private int audioBufferSize = 8192;
    /**
     * Number of frame buffers reused in turn.
     */
    private int frameBufferCount = 3;

    public int getAudioSource() {
        return audioSource;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public int getAudioBufferSize() {
        return audioBufferSize;
    }

    public void setAudioBufferSize(int audioBufferSize) {
        this.audioBufferSize = audioBufferSize;
    }

    public int getFrameBufferCount() {
        return frameBufferCount;
    }
}
