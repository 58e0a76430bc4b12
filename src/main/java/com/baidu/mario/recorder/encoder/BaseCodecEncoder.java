/*
 * Base for the audio and video encoders: it owns one MediaCodec, builds it through createCodec and
 * moves its output into the shared MovieMuxer. The expected order is setupEncoder, startEncoding,
 * drain calls from the subclass, stopEncoding, then releaseEncoder. The first output format change
 * registers this encoder's track, and encoded samples go to the muxer under that track. The
 * end-of-stream sample, or release if that sample never came, reports the track ended once.
 */
package com.baidu.mario.recorder.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * What the audio and video encoders share: the codec's lifecycle and moving its output into the
 * muxer.
 */
abstract class BaseCodecEncoder {
    private static final String TAG = "BaseCodecEncoder";
    /**
     * Wait per output poll while finishing a stream; ordinary drains don't wait.
     */
    private static final long TIMEOUT_US = 10000;

    protected MediaCodec codec;
    protected MovieMuxer muxer;
    protected EncoderCallback callback;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Muxer track index, -1 until the codec reports its output format.
     */
    private int track = -1;
    /**
     * Ensures the muxer hears trackEnded once, even if both the end of stream and release reach
     * that point.
     */
    private boolean ended;
    /**
     * Updated only when a sample is written; the audio encoder stamps its end-of-stream buffer
     * with it.
     */
    private long lastTimestampUs;

    public void setEncoderCallback(EncoderCallback callback) {
        this.callback = callback;
    }

    /** Creates and configures the codec; the callback hears whether that worked. */
    public void setupEncoder(EncoderParams params, MovieMuxer muxer) {
        this.muxer = muxer;
        boolean success;
        // On failure the codec stays null, and every later call on this encoder becomes a no-op.
        try {
            codec = createCodec(params);
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "encoder setup failed", e);
            codec = null;
            success = false;
        }
        if (callback != null) {
            callback.onEncoderSetup(success);
        }
    }

    protected abstract MediaCodec createCodec(EncoderParams params) throws Exception;

    public void startEncoding() {
        if (codec != null) {
            codec.start();
        }
    }

    /** Presentation time of the last sample written, in microseconds. */
    public long getTimestamp() {
        return lastTimestampUs;
    }

    public void stopEncoding() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "encoder was not running", e);
            }
        }
    }

    public void releaseEncoder() {
        if (codec != null) {
            codec.release();
            codec = null;
        }
        // If the end sample never arrived, the track is ended here so the muxer can still reach
        // its count and close the file.
        if (!ended && muxer != null) {
            ended = true;
            muxer.trackEnded();
        }
        if (callback != null) {
            callback.onEncoderStop(ended);
        }
    }

    /** Moves all the output the codec has into the muxer; with endOfStream, until its last sample. */
    protected void drainOutput(boolean endOfStream) {
        if (codec == null) {
            return;
        }
        while (true) {
            // With endOfStream each poll waits 10 ms; otherwise the method returns as soon as no
            // output is ready.
            int index = codec.dequeueOutputBuffer(bufferInfo, endOfStream ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
                // While finishing, polling continues until the end-of-stream buffer appears.
                continue;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                // Only the first format change adds a track; the muxer starts once every encoder
                // has added one.
                if (muxer != null && track < 0) {
                    track = muxer.addTrack(format);
                }
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                // Codec config buffers are not written as samples, because the format passed to
                // addTrack carries that data.
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && bufferInfo.size > 0 && data != null && muxer != null && track >= 0) {
                    // Restricts the buffer to the valid bytes the codec reported.
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(track, data, bufferInfo);
                    lastTimestampUs = bufferInfo.presentationTimeUs;
                }
                // The buffer goes back to the codec even when nothing was written, so output
                // buffers keep circulating.
                codec.releaseOutputBuffer(index, false);
                // The end sample closes this track and ends the drain loop.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!ended && muxer != null) {
                        ended = true;
                        muxer.trackEnded();
                    }
                    return;
                }
            }
        }
    }
}
