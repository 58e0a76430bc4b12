/*
 * Samples pushed through putData are cut into 10 ms frames and run through a state machine held in
 * status: 0 waiting, 1 in speech, then 2 done, 3 no speech, 4 too short. Speech frames are encoded
 * into a byte buffer that getData drains in order. Parameters take effect only at the next init,
 * which must run before putData.
 */
package com.baidu.voicerecognition.android;

import android.util.SparseIntArray;

import java.io.ByteArrayOutputStream;

/**
 * The front end for online recognition. It works in 10 ms frames: a frame is voiced when its RMS
 * is above {@link #VOICED_RMS}; three voiced frames in a row start the speech (with the frames
 * just before it), {@link #END_SILENCE_MS} of unvoiced frames end it. Parameters: 13 sample rate
 * (8000 or 16000), 11 VAD on (1, the default) or off (0), 12 compression (1: 8-bit mu-law,
 * 0: 16-bit little-endian PCM), 1 shortest speech in ms (100), 2 longest wait for speech in
 * frames (900). With VAD off every frame counts as speech until the recording ends.
 */
class OnlineRecognizer implements Recognizer {
    static final int VOICED_RMS = 800;
    static final int END_SILENCE_MS = 600;
    private static final int START_FRAMES = 3;

    private final SparseIntArray parameters = new SparseIntArray();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private short[] frame;
    private int frameFill;
    /**
     * Holds at most the last three frames while waiting, the current one included. When the voiced
     * run reaches three, these are exactly the frames sent first.
     */
    private final java.util.ArrayDeque<short[]> preRoll = new java.util.ArrayDeque<>();
    private int status;
    private int framesWaited;
    private int voicedRun;
    private int silentRun;
    private int speechFrames;
    private boolean vad;
    private boolean compress;

    @Override
    public void setParameter(int key, int value) {
        parameters.put(key, value);
    }

    @Override
    public int init() {
        int sampleRate = parameters.get(13, 16000);
        if (sampleRate != 8000 && sampleRate != 16000) {
            return -1;
        }
        frame = new short[sampleRate / 100];
        frameFill = 0;
        preRoll.clear();
        output.reset();
        status = 0;
        framesWaited = 0;
        voicedRun = 0;
        silentRun = 0;
        speechFrames = 0;
        vad = parameters.get(11, 1) != 0;
        compress = parameters.get(12, 0) == 1;
        return 0;
    }

    @Override
    public synchronized void putData(short[] data, int size) {
        if (frame == null || status >= 2) {
            return;
        }
        // A null buffer marks the end of recording. In speech, the partial frame is sent and
        // counted as a whole frame; before speech, the session ends with no speech.
        if (data == null) {
            if (status == 1) {
                emit(frame, frameFill);
                speechFrames++;
                endSpeech();
            } else {
                status = 3;
            }
            return;
        }
        // Stops as soon as status reaches 2 or more, so samples after the end are dropped.
        for (int i = 0; i < size && status < 2; i++) {
            frame[frameFill++] = data[i];
            if (frameFill == frame.length) {
                // Cloned because the preroll keeps frame arrays while frame is refilled.
                onFrame(frame.clone());
                frameFill = 0;
            }
        }
    }

    @Override
    public synchronized int getStatus() {
        return status;
    }

    @Override
    public synchronized int getData(byte[] out, int max) {
        byte[] pending = output.toByteArray();
        int count = Math.min(max, pending.length);
        // out must hold at least min(max, pending) bytes, and the bytes not taken stay queued in
        // order. For example, 500 pending with max 320 returns 320 and keeps 180.
        System.arraycopy(pending, 0, out, 0, count);
        output.reset();
        output.write(pending, count, pending.length - count);
        return count;
    }

    @Override
    public synchronized void release() {
        frame = null;
        preRoll.clear();
        output.reset();
    }

    private void onFrame(short[] samples) {
        boolean voiced = !vad || rms(samples) > VOICED_RMS;
        if (status == 0) {
            preRoll.addLast(samples);
            if (preRoll.size() > START_FRAMES) {
                preRoll.removeFirst();
            }
            voicedRun = voiced ? voicedRun + 1 : 0;
            if (voicedRun >= START_FRAMES || !vad) {
                status = 1;
                for (short[] earlier : preRoll) {
                    emit(earlier, earlier.length);
                    speechFrames++;
                }
                preRoll.clear();
            } else if (++framesWaited >= parameters.get(2, 900)) {
                status = 3;
            }
            return;
        }
        emit(samples, samples.length);
        speechFrames++;
        silentRun = voiced ? 0 : silentRun + 1;
        // 600 ms is 60 frames in a row below the threshold; a voiced frame in between resets the
        // run.
        if (silentRun * 10 >= END_SILENCE_MS) {
            endSpeech();
        }
    }

    /** Ends the speech: too short when its voiced part is below the shortest speech. */
    private void endSpeech() {
        // Trailing silence is excluded but pauses inside speech count. For example, 3 start
        // frames, 20 more, then 60 silent give (83 - 60) * 10 = 230 ms and status 2; 60 silent
        // frames right after the start give 30 ms and status 4.
        int voicedMs = (speechFrames - silentRun) * 10;
        status = voicedMs < parameters.get(1, 100) ? 4 : 2;
    }

    private void emit(short[] samples, int count) {
        for (int i = 0; i < count; i++) {
            if (compress) {
                output.write(muLaw(samples[i]));
            } else {
                // Uncompressed output is little-endian, low byte first: 320 bytes per 16 kHz
                // frame, against 160 bytes in mu-law.
                output.write(samples[i] & 0xff);
                output.write((samples[i] >> 8) & 0xff);
            }
        }
    }

    private static double rms(short[] samples) {
        double sum = 0;
        for (short sample : samples) {
            // Summed as a double, since 160 squared full-scale samples overflow an int.
            sum += (double) sample * sample;
        }
        return Math.sqrt(sum / samples.length);
    }

    /** G.711 mu-law encoding of one sample. */
    static int muLaw(short sample) {
        final int bias = 0x84;
        int pcm = sample;
        int sign = (pcm >> 8) & 0x80;
        if (sign != 0) {
            pcm = -pcm;
        }
        if (pcm > 32635) {
            // Clipping to 32635 keeps pcm plus the bias of 132 within 15 bits, at most 32767.
            // Negating -32768 as an int gives 32768, which is clipped too.
            pcm = 32635;
        }
        pcm += bias;
        int exponent = 7;
        // exponent ends as the position of the highest set bit among bits 14 to 7, minus 7; the
        // mantissa is the four bits just below that bit.
        for (int mask = 0x4000; (pcm & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (pcm >> (exponent + 3)) & 0x0f;
        // The code is inverted: sample 0 becomes 132, with exponent 0 and mantissa 0, and encodes
        // to 0xFF, while -32768 encodes to 0x00.
        return ~(sign | (exponent << 4) | mantissa) & 0xff;
    }
}
