/*
 * Moves a response body across the remote interface in chunks. On the engine side SourceReaderStub
 * fills each requested buffer from a BufferedSource and answers with a bundle holding read_len; on
 * the calling side readFromRemote turns that bundle into a length or a thrown IOException, and
 * asSource wraps those calls as an Okio Source. A chunk shorter than asked for, or a read_len of
 * -1, ends the stream.
 */
package com.baidu.ultranet.engine.cronet.bridge;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.bridge.RemoteSource;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;

public final class BundleReader extends BundleBridge {

    /**
     * A RemoteException becomes an IOException, and an error bundle becomes what bundleToException
     * rebuilds, so a SocketTimeoutException on the engine side comes back as one here.
     */
    public static int readFromRemote(RemoteSource source, byte[] buf, int offset, int count, ReadCallback callback) throws IOException {
        try {
            Bundle bundle = source.readBundle(buf, offset, count);
            if (!isSuccess(bundle)) {
                throw bundleToException(bundle);
            }
            // A missing read_len counts as -1, which asSource treats as end of stream.
            int len = bundle.getInt("read_len", -1);
            if (callback != null) {
                callback.onRead(bundle, count, len);
            }
            return len;
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new IOException("failed to read remote data! " + e.getMessage());
        }
    }

    public static int getReadLength(Bundle bundle) {
        return bundle.getInt("read_len", -1);
    }

    public static Bundle successBundle(int len) {
        Bundle bundle = new Bundle();
        bundle.putInt("result", 0);
        bundle.putInt("read_len", len);
        return bundle;
    }

    public static Bundle errorBundle(IOException ex) {
        return exceptionToBundle(ex);
    }

    /**
     * A Source that reads a body from the remote side chunk by chunk; a chunk shorter than asked
     * for is the last one.
     */
    public static okio.Source asSource(final RemoteSource remote, final ReadCallback callback) {
        return new okio.Source() {
            private final byte[] chunk = new byte[8192];
            private boolean exhausted;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                if (exhausted || remote == null) {
                    return -1;
                }
                // Capped at the chunk size: asked for 100000 bytes, this requests 8192.
                int want = (int) Math.min(byteCount, chunk.length);
                int read = readFromRemote(remote, chunk, 0, want, callback);
                if (read <= 0) {
                    exhausted = true;
                    return -1;
                }
                sink.write(chunk, 0, read);
                // The next call then returns -1 without asking the remote side again.
                if (read < want) {
                    exhausted = true;
                }
                return read;
            }

            @Override
            public okio.Timeout timeout() {
                return okio.Timeout.NONE;
            }

            @Override
            public void close() {
                // Only marks the source exhausted; the RemoteSource is not closed from here.
                exhausted = true;
            }
        };
    }

    public interface ReadCallback {
        void onRead(Bundle bundle, int expect, int actual);
    }

    public static class SourceReaderStub extends RemoteSource.RemoteSourceStub implements Closeable {

        private BufferedSource source;

        public SourceReaderStub(BufferedSource source) {
            this.source = source;
        }

        @Override
        public Bundle readBundle(byte[] buf, int offset, int count) throws RemoteException {
            // The field is read once so the null check and the reads use the same source even if
            // close() clears it meanwhile.
            BufferedSource source = this.source;
            if (source == null) {
                return errorBundle(new IOException("back source is null"));
            }

            try {
                // Okio returns -1 when the source is exhausted. That value passes through as
                // read_len, so the caller sees end of stream. A read may return only what is
                // buffered, so the chunk is filled until the end: a short chunk is the last one.
                int len = source.read(buf, offset, count);
                while (len > 0 && len < count) {
                    int more = source.read(buf, offset + len, count - len);
                    if (more == -1) {
                        break;
                    }
                    len += more;
                }
                return successBundle(len);
            } catch (IOException e) {
                // Errors are returned as error bundles instead of thrown, and readFromRemote
                // rethrows them on the reading side.
                e.printStackTrace();
                return errorBundle(e);
            }
        }

        /**
         * A second close does nothing more; afterwards readBundle answers with an error bundle.
         */
        @Override
        public void close() throws IOException {
            BufferedSource source = this.source;
            if (source != null) {
                source.close();
            }
            this.source = null;
        }
    }

}
