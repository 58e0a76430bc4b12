// Stand-in for Cronet's UploadDataSink: an upload provider reports through it that a chunk was read or the body rewound.
package org.chromium.net;

public interface UploadDataSink {
    void onReadSucceeded(boolean finalChunk);

    void onReadError(Exception exception);

    void onRewindSucceeded();

    void onRewindError(Exception exception);
}
