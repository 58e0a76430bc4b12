/*
 * Feeds PCM frames into an AAC MediaCodec and moves the encoded output into the muxer through
 * BaseCodecEncoder's drain. Timestamps are rebased so the first frame queued starts at zero. Each
 * encode call queues at most one frame, then drains whatever output is ready. The end-of-stream
 * call waits until the codec accepts the flag, then drains until the last sample.
 */
package com.baidu.mario.recorder.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Encodes 16-bit PCM frames to AAC for the muxer.
 */
public class AudioCodecEncoder extends BaseCodecEncoder {
    /**
     * Waits up to 10 ms for an input buffer; an ordinary frame that finds none in that time is
     * dropped.
     */
    private static final long INPUT_TIMEOUT_US = 10000;
    /**
     * Timestamp of the first real frame in nanoseconds, or -1 until one arrives.
     */
    private long firstTimestampNs = -1;

    @Override
    protected MediaCodec createCodec(EncoderParams params) throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                params.getAudioSampleRate(), params.getAudioChannelCount());
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, params.getAudioBitrate());
        // Each input buffer holds 16384 bytes; a larger frame is cut when copied.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }

    /**
     * Queues one frame (timestamp in nanoseconds) and writes what is encoded; with endOfStream the
     * frame may be null and the stream is finished.
     */
    public void encode(boolean endOfStream, ByteBuffer frame, int size, long timestampNs) {
        if (codec == null) {
            return;
        }
        int index = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);
        // The end-of-stream flag must reach the codec, so draining output frees input buffers
        // until one is available.
        while (endOfStream && index < 0) {
            drainOutput(false);
            index = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);
        }
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            int length = 0;
            if (frame != null && input != null) {
                input.clear();
                // Bytes beyond the input buffer's room are dropped.
                length = Math.min(size, input.remaining());
                // Copies through a duplicate so the caller's buffer keeps its position and limit.
                ByteBuffer slice = frame.duplicate();
                slice.limit(slice.position() + length);
                input.put(slice);
            }
            if (firstTimestampNs < 0 && !endOfStream) {
                firstTimestampNs = timestampNs;
            }
            // For example, if the first frame was at 5,000,000,000 ns, a later one at
            // 5,023,219,000 ns is queued at 23219 us. The end marker reuses the time of the last
            // sample written.
            long presentationUs = endOfStream || firstTimestampNs < 0 ? getTimestamp()
                    : (timestampNs - firstTimestampNs) / 1000;
            codec.queueInputBuffer(index, 0, length, presentationUs,
                    endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        }
        drainOutput(endOfStream);
    }
}
