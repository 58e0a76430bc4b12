/*
 * Small stream helpers: a close that swallows I/O errors, and a buffered copy that reports how
 * many bytes it moved.
 */
package com.baidu.ultranet.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a RuntimeException from close still propagates.
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /**
     * Copies everything the input has to the output; closes neither.
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            // Counted in a long, so copies larger than 2 GB don't overflow.
            total += read;
        }
        // Flushing pushes out bytes that a buffered output still holds, since the caller keeps the
        // stream open.
        out.flush();
        return total;
    }
}
