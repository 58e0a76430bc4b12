/*
 * Fixed recording formats with no setters, so every recording uses mono 44.1 kHz AAC at 64 kbit/s
 * and 720x1280 H.264 at 4 Mbit/s and 30 fps.
 */
package com.baidu.mario.recorder.encoder;

/**
 * Formats of one recording's audio and video.
 */
public class EncoderParams {
    private int audioSampleRate = 44100;
    private int audioChannelCount = 1;
    private int audioBitrate = 64000;
    private int videoWidth = 720;
    private int videoHeight = 1280;
    /**
     * In bits per second.
     */
    private int videoBitrate = 4000000;
    private int videoFrameRate = 30;
    /**
     * Seconds between key frames, the unit of MediaFormat's I-frame interval.
     */
    private int videoIFrameInterval = 1;

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioChannelCount() {
        return audioChannelCount;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public int getVideoIFrameInterval() {
        return videoIFrameInterval;
    }
}
