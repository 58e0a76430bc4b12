package com.baidu.tuan.core.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Defers initialization of the InputStream until the first call, usually to 'read'.
 */
public abstract class WrapInputStream extends InputStream {

    private InputStream delegate;
    private IOException pendingError;
    private int markCount;

    protected abstract InputStream createInputStream() throws IOException;

    /**
     * A failure from createInputStream is stored and rethrown on every later call, and creation is
     * not tried again.
     */
    private synchronized InputStream inputStream() throws IOException {
        if (pendingError != null) {
            throw pendingError;
        }
        if (delegate == null) {
            try {
                delegate = createInputStream();
            } catch (IOException e) {
                pendingError = e;
                throw e;
            }
        }
        return delegate;
    }

    @Override
    public int available() throws IOException {
        return inputStream().available();
    }

    @Override
    public void close() throws IOException {
        // A stream that was never created is not created just to close it.
        if (delegate == null) {
            return;
        }
        inputStream().close();
    }

    @Override
    public void mark(int readLimit) {
        // A mark is forwarded and counted only once the stream exists.
        InputStream current = delegate;
        if (current != null) {
            current.mark(readLimit);
            markCount++;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        // With no outstanding mark, the stream is dropped, so the next call creates a new one from
        // createInputStream.
        if (markCount == 0) {
            delegate = null;
        } else {
            inputStream().reset();
            markCount--;
        }
    }

    @Override
    public boolean markSupported() {
        InputStream current = delegate;
        // Before creation it reports true, since reset can always start over with a new stream.
        return current == null ? true : current.markSupported();
    }

    @Override
    public int read() throws IOException {
        return inputStream().read();
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return inputStream().read(buffer, byteOffset, byteCount);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return inputStream().read(buffer);
    }

    @Override
    public long skip(long n) throws IOException {
        return inputStream().skip(n);
    }

}
