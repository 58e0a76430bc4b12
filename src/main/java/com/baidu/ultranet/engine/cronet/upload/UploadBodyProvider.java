/*
 * Chooses the Cronet upload body for a request from what the caller supplies.
 */
package com.baidu.ultranet.engine.cronet.upload;

import com.baidu.ultranet.bridge.RemoteSource;

import okio.AsyncTimeout;

import org.chromium.net.UploadDataProvider;

public abstract class UploadBodyProvider extends UploadDataProvider {

    /**
     * An array wins when length fits inside it; otherwise a source is required, and a negative
     * length selects the unsized stream. Example: no array, length 2048 and a source give
     * SizedStreamUploadProvider.
     */
    public static UploadBodyProvider create(byte[] array, int length, RemoteSource source, AsyncTimeout timeout) {
        if (array != null && length >= 0 && length <= array.length) {
            return new ByteArrayUploadProvider(array, length);
        }
        if (source == null) {
            throw new IllegalArgumentException("Chunked or large request should provide a remote source!");
        }
        if (length < 0) {
            return new StreamUploadProvider(source, timeout);
        }
        return new SizedStreamUploadProvider(length, source, timeout);
    }

}
