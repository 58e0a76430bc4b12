/*
 * Wraps another stream and keeps a running total of the bytes that pass through read and skip, so
 * a caller can ask count() after consuming the stream how many bytes it took.
 */
package com.baidu.tuan.core.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it.
 */
public class CountInputStream extends FilterInputStream {

    /**
     * Total of bytes read or skipped so far. It is an int, so it holds counts up to
     * Integer.MAX_VALUE.
     */
    private int count;

    public CountInputStream(InputStream in) {
        super(in);
    }

    public int count() {
        return count;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // A return of -1 marks the end of the stream rather than a byte, so it is not counted.
        if (b != -1) {
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        // Only positive counts are added, because read returns -1 at the end of the stream and may
        // return 0 when length is 0.
        if (read > 0) {
            count += read;
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        count += (int) skipped;
        return skipped;
    }
}
