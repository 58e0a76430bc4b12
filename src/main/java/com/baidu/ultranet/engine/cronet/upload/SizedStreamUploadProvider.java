/*
 * Upload body of known length pulled from a RemoteSource through a 16 KiB array, under the given
 * AsyncTimeout.
 */
package com.baidu.ultranet.engine.cronet.upload;

import com.baidu.ultranet.bridge.RemoteSource;

import java.nio.ByteBuffer;

import okio.AsyncTimeout;

public final class SizedStreamUploadProvider extends UploadBodyProvider {

    private boolean open = true;
    private byte[] buffer;
    private ByteBuffer byteBuffer;
    private RemoteSource source;
    private long length;
    private final AsyncTimeout timeout;

    public SizedStreamUploadProvider(long length, RemoteSource source, AsyncTimeout timeout) {
        // The 16384-byte array is allocated once and wrapped by byteBuffer, so both views share
        // the same storage.
        this.buffer = new byte[16384];
        this.length = length;
        this.byteBuffer = ByteBuffer.wrap(buffer);
        this.source = source;
        this.timeout = timeout;
    }

}
