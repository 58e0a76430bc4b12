/*
 * Wraps an AudioRecord: open builds it from AudioParams, start records and then loops on the
 * calling thread reading one frame at a time until stop clears the shared recording flag, and
 * release frees it once recording has ended. Frames are withheld until a speech check has run and
 * reported through onVoiceStatus; afterwards each frame is copied into a rotating pool of
 * ByteBuffers, handed to the AudioCallback, and its volume sent to the VolumeListener. The read
 * loop ends by stopping the recorder and reporting onStopped.
 */
package com.baidu.mario.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

class AudioEngine {

    private static final String TAG = "AudioEngine";

    /**
     * Static, so it is shared by every engine; written by stop from another thread while the read
     * loop polls it.
     */
    private static volatile boolean recording = false;

    private AudioRecord mAudioRecord = null;

    private AudioParams params;

    private AudioCallback callback;

    private VolumeListener volumeListener;

    private byte[] audioBuffer = null;

    private ArrayList<ByteBuffer> frameBuffers = null;

    private int bufferIndex = 0;

    private boolean speechDetected = false;

    public AudioEngine() {
    }

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void open(AudioParams params) {

        int minBufferSize = AudioRecord.getMinBufferSize(params.getSampleRate(),
                params.getChannelConfig(), params.getAudioFormat());

        if (params.getFrameSize() < minBufferSize) {
            // Grows the record buffer to the next multiple of 1024 above the minimum, doubled: a
            // minimum of 3584 gives (3 + 1) × 1024 × 2 = 8192 bytes. The frame size itself is
            // unchanged.
            params.setAudioBufferSize((minBufferSize / 1024 + 1) * 1024 * 2);
        }
        try {
            mAudioRecord = new AudioRecord(params.getAudioSource(), params.getSampleRate(),
                    params.getChannelConfig(), params.getAudioFormat(), params.getAudioBufferSize());
        } catch (IllegalArgumentException ex) {
            // Rejected params fall back to 32000 Hz stereo with 1280-byte frames and one retry; a
            // second IllegalArgumentException propagates and onPrepared is not sent.
            params.setSampleRate(32000);
            params.setFrameSize(2 * 320 * 2);
            params.setChannelConfig(AudioFormat.CHANNEL_IN_STEREO);
            mAudioRecord = new AudioRecord(params.getAudioSource(), params.getSampleRate(),
                    params.getChannelConfig(), params.getAudioFormat(), params.getAudioBufferSize());
            Log.i(TAG, "IllegalArgumentException :" + ex);
        }
        this.params = params;
        // Reset only on open, so a start after a stop without reopening delivers frames at once.
        speechDetected = false;
        if (null != callback) {
            callback.onPrepared(true);
        }
    }

    public void start() {

        startRecord();
        readLoop();

    }

    public void stop() {
        recording = false;
    }

    public void release() {
        // Does nothing while recording, so the recorder and listeners are kept until the read loop
        // has ended.
        if (!recording) {
            mAudioRecord.release();
            mAudioRecord = null;
            if (null != callback) {
                callback.onReleased();
            }
            callback = null;
            volumeListener = null;
        }
    }

    public AudioParams getParams() {
        return params;
    }

    private void startRecord() {
        boolean started = true;
        if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            try {
                mAudioRecord.startRecording();
                int state = mAudioRecord.getRecordingState();
                if (state != AudioRecord.RECORDSTATE_RECORDING) {
                    Log.e(TAG, "startAudioRecord state = " + state);
                    started = false;
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "startAudioRecord error!!!");
                e.printStackTrace();
                started = false;
            }
        } else {
            started = false;
        }
        // On failure the flag stays false, so the read loop that follows exits at once, stops the
        // recorder and still reports onStopped(true).
        recording = started;
        if (!started) {
            notifyVoiceStatus(false);
        }
    }

    private void readLoop(){
        if (params.getFrameSize() <= 0) {
            return ;
        }
        if (frameBuffers == null) {
            frameBuffers = new ArrayList<ByteBuffer>();
            // Created once per read loop and nulled when it ends, so a later start sizes them from
            // the current params.
            for (int i = 0; i < params.getFrameBufferCount(); i++) {
                frameBuffers.add(ByteBuffer.allocate(params.getFrameSize()));
            }
        }
        bufferIndex = 0;
        if (audioBuffer == null) {
            audioBuffer = new byte[params.getFrameSize()];
        }

        int index = 0;
        while (recording) {
            long timestamp = System.nanoTime();
            int count = mAudioRecord.read(audioBuffer, 0, audioBuffer.length);

            if (speechDetected) {
                ByteBuffer buffer = frameBuffers.get(bufferIndex);
                if (count < 0) {
                    Log.e(TAG, "Audio read error");
                } else if (null != callback && buffer != null && buffer.capacity() >= count) {
                    ((Buffer) buffer).clear();
                    ((Buffer) buffer).position(0);
                    buffer.put(audioBuffer, 0, count);
                    ((Buffer) buffer).flip();
                    callback.onAudioData(buffer, count, timestamp);
                }
                // Each buffer is reused every frameBufferCount frames, so data handed to the
                // callback stays intact only until the pool wraps around; the index advances even
                // after a read error.
                bufferIndex = (bufferIndex + 1) % params.getFrameBufferCount();

                if (null != this.volumeListener) {
                    // Computed over the whole frame array, including any bytes beyond count left
                    // from earlier reads.
                    int volume = (int) AudioHelper.computeVolume(audioBuffer);
                    volumeListener.onVolumeChanged(volume);
                }

            } else {
                checkSpeech(index);
                index++;
            }
        }
        frameBuffers = null;
        audioBuffer = null;
        try {
            mAudioRecord.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (null != callback) {
            callback.onStopped(true);
        }
    }

    private void checkSpeech(long index) {
        // Indices 0 to 19 each test one frame, and the first non-silent one reports true. The 21st
        // undetected frame reports false, and frames are delivered either way from then on.
        if (index < 20) {
            double decibel = AudioHelper.computeDecibel(audioBuffer);
            if (decibel != 0) {
                notifyVoiceStatus(true);

                speechDetected = true;
            }
        } else {
            notifyVoiceStatus(false);
            speechDetected = true;
        }
    }

    private void notifyVoiceStatus(boolean speech) {
        if (null != callback) {
            callback.onVoiceStatus(speech);
        }
    }

}
