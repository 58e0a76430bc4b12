/*
 * Sets up an H.264 MediaCodec that takes its input from a Surface instead of buffers, so frames
 * drawn into that surface become encoder input. drainEncoder moves encoded output to the muxer.
 * Its end-of-stream call signals the end of surface input and drains to the last sample.
 */
package com.baidu.mario.recorder.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

/**
 * Encodes what is drawn on its input surface to H.264 for the muxer.
 */
public class VideoCodecEncoder extends BaseCodecEncoder {
    private Surface inputSurface;

    @Override
    protected MediaCodec createCodec(EncoderParams params) throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                params.getVideoWidth(), params.getVideoHeight());
        // Surface input, so no byte buffers are ever queued.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, params.getVideoBitrate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, params.getVideoFrameRate());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, params.getVideoIFrameInterval());
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Must be created after configure and before the codec starts.
        inputSurface = codec.createInputSurface();
        return codec;
    }

    /** The surface frames are drawn on; null before setup. */
    public Surface getInputSurface() {
        return inputSurface;
    }

    /** Writes what is encoded; with endOfStream the input ends and all output is written. */
    public void drainEncoder(boolean endOfStream) {
        if (codec == null) {
            return;
        }
        if (endOfStream) {
            // Surface input has no input buffer to flag, so end of stream is signalled on the
            // codec itself.
            codec.signalEndOfInputStream();
        }
        drainOutput(endOfStream);
    }

    @Override
    public void releaseEncoder() {
        super.releaseEncoder();
        // The surface is released after the codec that consumed it.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
