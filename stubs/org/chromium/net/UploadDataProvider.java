// Stand-in for Cronet's UploadDataProvider: supplies a request body chunk by chunk; a provider that overrides nothing has an empty body.
package org.chromium.net;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class UploadDataProvider {
    /**
     * The body's length in bytes, or -1 when sent in chunks of unknown total.
     */
    public long getLength() throws IOException {
        // Cronet declares getLength, read and rewind abstract, so every real provider must
        // override them.
        return 0;
    }

    public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
        uploadDataSink.onReadSucceeded(true);
    }

    public void rewind(UploadDataSink uploadDataSink) throws IOException {
        uploadDataSink.onRewindSucceeded();
    }
}
