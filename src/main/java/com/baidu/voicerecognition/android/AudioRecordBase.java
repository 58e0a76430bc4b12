/*
 * Routes startRecording, reads of shorts and release through overridable hooks, each hook running
 * before the platform call, so a subclass can substitute its own sample source.
 */
package com.baidu.voicerecognition.android;

import android.media.AudioRecord;

/**
 * An AudioRecord whose samples come from a source a subclass picks: by default the device's
 * microphone. Subclasses prepare, read and release their source through the three hooks.
 */
class AudioRecordBase extends AudioRecord {

    AudioRecordBase(VoiceRecorder.VoiceRecorderListener listener, int audioSource, int sampleRateInHz,
                    int channelConfig, int audioFormat, int bufferSizeInBytes, int periodMs,
                    VoiceRecorder recorder) throws IllegalArgumentException {
        // Only the AudioRecord arguments are used; the listener, period and recorder are not kept.
        super(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    /** Runs before recording starts. */
    protected void prepareSource() throws IllegalStateException {
    }

    /** Runs when the record is released. */
    protected void releaseSource() throws IllegalStateException {
    }

    /** Fills buffer and returns the samples read, as AudioRecord.read does. */
    protected int readSource(short[] buffer, int offset, int length) {
        // Calls super.read directly, because going through read would land back in readSource and
        // loop.
        return super.read(buffer, offset, length);
    }

    @Override
    public void startRecording() throws IllegalStateException {
        // A prepare that throws leaves the record unstarted, since super.startRecording is never
        // reached.
        prepareSource();
        super.startRecording();
    }

    @Override
    public int read(short[] audioData, int offsetInShorts, int sizeInShorts) {
        return readSource(audioData, offsetInShorts, sizeInShorts);
    }

    @Override
    public void release() {
        releaseSource();
        super.release();
    }
}
