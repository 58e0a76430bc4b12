/*
 * Tracks a recorder state code and exposes the current peak amplitude of its MediaRecorder,
 * reporting 0 in any state other than 1.
 */
package com.baidu.newbridge.media;

import android.media.MediaRecorder;

import java.io.File;

public class Recorder {

    private int mState = 0;

    private OnStateChangedListener stateListener = null;
    private long startTime = 0;
    private long duration = 0;

    private File outputFile = null;

    private MediaRecorder mediaRecorder = null;

    public int getMaxAmplitude() {
        // Only state 1 reads from mediaRecorder; every other state returns 0 without touching it.
        if (mState != 1) {
            return 0;
        }
        return mediaRecorder.getMaxAmplitude();
    }

    public int getState() {
        return mState;
    }

    public interface OnStateChangedListener {

    }

}
