/*
 * Counts the bytes that the two read methods return and hands the running total to the listener
 * whenever at least threshold bytes are unreported, plus once at end of stream for any rest.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells its listener how many bytes were read, each time at least the threshold more went
 * through, and at the end of the stream.
 */
public class WatchedInputStream extends FilterInputStream {

    public interface Listener {
        void onProgress(int nReadBytes);
    }

    private final int threshold;
    private Listener listener;
    private int read;
    private int reported;

    public WatchedInputStream(InputStream in, int threshold) {
        super(in);
        this.threshold = threshold;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        account(b == -1 ? -1 : 1);
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        account(n);
        return n;
    }

    private void account(int n) {
        if (n > 0) {
            read += n;
        }
        // With threshold 4096 and reads of 3000 bytes: no call after 3000, a call with 6000 after
        // the second, and at end of stream one more if the total grew since.
        if (listener != null && (read - reported >= threshold || (n == -1 && read > reported))) {
            reported = read;
            listener.onProgress(read);
        }
    }
}
