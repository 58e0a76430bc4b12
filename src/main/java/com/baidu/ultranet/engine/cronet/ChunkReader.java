/*
 * Serves the remote side's reads of a streamed request body. Each readBundle call pulls bytes from
 * the owning call's RequestBodyPipe into the given array and wraps either the byte count or the
 * IOException in a result bundle.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.bridge.BundleReader;

import java.io.IOException;

final class ChunkReader extends RemoteSource.RemoteSourceStub {
    final CronetCall call;

    ChunkReader(CronetCall call) {
        this.call = call;
    }

    @Override
    public Bundle readBundle(byte[] sink, int off, int byteCount) throws RemoteException {
        try {
            // This blocks inside the pipe until enough bytes are buffered or the pipe is finished
            // or closed. Once the pipe is empty after finishing, the Okio buffer returns -1, and
            // that -1 is passed on unchanged.
            int read = call.requestBody.read(sink, off, byteCount);
            return BundleReader.successBundle(read);

        } catch (IOException e) {
            e.printStackTrace();
            return BundleReader.errorBundle(e);
        }
    }
}
