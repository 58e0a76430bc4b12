/*
 * Upload body of unknown length pulled from a RemoteSource, staged through a 16 KiB array and
 * bounded by the given AsyncTimeout.
 */
package com.baidu.ultranet.engine.cronet.upload;

import com.baidu.ultranet.bridge.RemoteSource;

import java.nio.ByteBuffer;

import okio.AsyncTimeout;

public final class StreamUploadProvider extends UploadBodyProvider {

    private RemoteSource source;
    private boolean open = true;
    private final AsyncTimeout timeout;
    private byte[] buffer;
    private ByteBuffer byteBuffer;

    public StreamUploadProvider(RemoteSource source, AsyncTimeout timeout) {
        // byteBuffer wraps buffer, so writes through either view are seen by both.
        this.buffer = new byte[16384];
        this.byteBuffer = ByteBuffer.wrap(buffer);
        this.source = source;
        this.timeout = timeout;
    }

}
