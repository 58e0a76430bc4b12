/*
 * Callback for HAL messages; implementers must supply the two-argument form, and the
 * three-argument form is optional.
 */
package com.baidu.speech.client;

/**
 * Hears the audio HAL's messages that InputThread reads: 1001 wake-up angle, 1002 direction
 * confidence (with its raw bytes), 1003 package index, 1004 DCI version, 53 microphone change.
 */
public interface MessageListener {

    void message(int what, String message);

    /**
     * By default the raw bytes are dropped and only what and message are passed on; override this
     * method to use the bytes.
     */
    default void message(int what, String message, byte[] data) {
        message(what, message);
    }
}
