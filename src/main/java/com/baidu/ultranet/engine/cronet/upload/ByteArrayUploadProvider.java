/*
 * Upload body backed by the first length bytes of a caller's byte array.
 */
package com.baidu.ultranet.engine.cronet.upload;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteArrayUploadProvider extends UploadBodyProvider {

    private ByteBuffer byteBuffer;
    private final long length;

    public ByteArrayUploadProvider(byte[] buffer, int length) {
        this.byteBuffer = ByteBuffer.wrap(buffer);
        // Accepts 0 through buffer.length; a 10-byte array with length 11 is rejected.
        if (length > buffer.length || length < 0) {
            throw new IllegalArgumentException("Illegal content length " + length);
        }
        // The limit hides bytes past length, so that array with length 4 exposes only 4.
        this.length = length;
        ((Buffer) byteBuffer).limit(length);
    }

}
