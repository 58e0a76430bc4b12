/*
 * Reports, for one encoder, whether its codec was built and when it finished.
 */
package com.baidu.mario.recorder.encoder;

/**
 * Hears an encoder's setup and its end; both run on the recorder's thread.
 */
public interface EncoderCallback {

    void onEncoderSetup(boolean success);

    /** The encoder wrote its last sample (or gave up) and was stopped. */
    void onEncoderStop(boolean success);
}
