/*
 * Builds the parameter bytes of an upload: the data in Base64 without line breaks, after two
 * leading bytes.
 */
package com.baidu.voicerecognition.android;

import android.util.Base64;

/**
 * The parameter part of an upload: two header bytes (the poster writes "u{" there) followed by
 * the parameters in Base64.
 */
final class PayloadCodec {

    static byte[] encode(byte[] data) {
        byte[] body = Base64.encode(data, Base64.NO_WRAP);
        // The two extra front bytes stay zero for the poster to fill, so 3 input bytes give 4
        // Base64 bytes and a 6-byte result.
        byte[] encoded = new byte[body.length + 2];
        System.arraycopy(body, 0, encoded, 2, body.length);
        return encoded;
    }

    private PayloadCodec() {
    }
}
