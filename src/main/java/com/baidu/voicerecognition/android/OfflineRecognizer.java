/*
 * Reuses the online voice detection unchanged and overrides only one parameter.
 */
package com.baidu.voicerecognition.android;

/**
 * The front end for the offline resource: the same speech finding as the online one; it always
 * hands out 16-bit PCM, since nothing is sent over a network.
 */
class OfflineRecognizer extends OnlineRecognizer {

    @Override
    public void setParameter(int key, int value) {
        // Key 12 is compression; forcing it to 0 keeps the output as PCM whatever the caller sets.
        super.setParameter(key, key == 12 ? 0 : value);
    }
}
