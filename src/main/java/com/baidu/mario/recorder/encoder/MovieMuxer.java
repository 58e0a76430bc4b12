/*
 * Wraps MediaMuxer for several encoders that may run on different threads, so every method is
 * synchronized on this object. Tracks are counted as encoders report their formats: the muxer
 * starts when the count reaches expectedTracks, and it stops and is released when as many tracks
 * have ended. With 2, audio and video each add a track and the second one starts the file; each
 * calls trackEnded, and the second call closes it.
 */
package com.baidu.mario.recorder.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.baidu.mario.recorder.utils.FileUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the encoders' samples into one MP4 file. It starts once every expected track has been
 * added and stops once every track has ended.
 */
public class MovieMuxer {
    private final MediaMuxer muxer;
    private final int expectedTracks;
    private int addedTracks;
    private int endedTracks;
    private boolean started;

    public MovieMuxer(String outputPath, int expectedTracks) throws IOException {
        // Parent directories must exist before MediaMuxer opens the path.
        FileUtil.createParentDirs(outputPath);
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        this.expectedTracks = expectedTracks;
    }

    /** Returns the track's index. */
    public synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        if (++addedTracks == expectedTracks) {
            muxer.start();
            started = true;
            // Wakes any thread waiting on this object for the start.
            notifyAll();
        }
        return track;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** Samples arriving before every track is added are dropped. */
    public synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }

    /** One track ended; the file is closed after the last. */
    public synchronized void trackEnded() {
        if (++endedTracks == expectedTracks) {
            // MediaMuxer.stop fails on a muxer that never started, so a recording whose tracks
            // never all arrived is only released.
            if (started) {
                muxer.stop();
            }
            muxer.release();
            // Later writes are dropped after release.
            started = false;
        }
    }
}
