/*
 * Stream helpers for copying an InputStream into an OutputStream in chunks, reading a whole stream
 * into a String, and closing without throwing. copyStreamToString sizes an
 * OptimizedByteArrayOutputStream from the expected byte count. It then decodes directly from that
 * stream's internal buffer instead of a copy.
 */
package com.baidu.tuan.core.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static final byte[] EMPTY_BYTES = {};

    public static class OptimizedByteArrayOutputStream extends ByteArrayOutputStream {
        public OptimizedByteArrayOutputStream(int size) {
            super(size);
        }

        @Override
        public synchronized byte[] toByteArray() {
            // When the buffer is exactly full, the internal array itself is returned without
            // copying, so the caller shares it with the stream.
            if (count == buf.length) {
                return buf;
            }
            return super.toByteArray();
        }

        /**
         * Exposes the whole internal array, including unused tail bytes; only the first size()
         * bytes are valid.
         */
        public byte[] getBuffer() {
            return buf;
        }
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        copyStream(inputStream, outputStream, 8192);
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        byte[] buf = new byte[bufferSize];
        int len;
        // Copies until end of stream and closes neither stream.
        while ((len = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, len);
        }
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream, byte[] buf) throws IOException {
        // A null buffer falls back to the 8192-byte default.
        if (buf != null) {
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } else {
            copyStream(inputStream, outputStream);
        }
    }

    public static String copyStreamToString(InputStream inputStream) throws IOException {
        // available() is only a size hint; a result of 0 means the default chunk size is used.
        return copyStreamToString(inputStream, inputStream.available(), "UTF-8");
    }

    public static String copyStreamToString(InputStream inputStream, int bufferSize, String charsetName) throws IOException {
        // Math.max keeps a negative hint from reaching the ByteArrayOutputStream constructor,
        // which rejects it. A hint of 0 gives an empty initial buffer and 8192-byte chunks.
        StreamUtils.OptimizedByteArrayOutputStream baos = new StreamUtils.OptimizedByteArrayOutputStream(Math.max(0, bufferSize));
        copyStream(inputStream, baos, bufferSize <= 0 ? 8192 : bufferSize);
        // Decodes only the size() bytes that were written, ignoring spare buffer space.
        return new String(baos.getBuffer(), 0, baos.size(), charsetName);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            // Any Exception from close is swallowed.
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
