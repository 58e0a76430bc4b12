/*
 * Sets out the speech front end. The caller sets parameters, calls init, feeds samples through
 * putData while reading getStatus and draining encoded bytes with getData, and calls release at
 * the end.
 */
package com.baidu.voicerecognition.android;

/**
 * The speech front end: finds the speech in the recorded samples and encodes it for upload.
 * Statuses: 0 no speech yet, 1 speech going on, 2 speech ended, 3 no speech at all, 4 speech too
 * short. Parameters are set before init; those an implementation does not know are kept unused.
 */
interface Recognizer {
    void setParameter(int key, int value);

    /** 0 when the parameters can be used. */
    int init();

    /** data null (size 0) marks the end of the recording. */
    void putData(short[] data, int size);

    /**
     * One of the five statuses above, read after putData to learn whether speech has begun, ended
     * or never came.
     */
    int getStatus();

    /** Moves up to max encoded bytes into out and returns how many. */
    int getData(byte[] out, int max);

    /**
     * Ends use of the front end; the other calls belong before it.
     */
    void release();
}
