/*
 * Copies streams through a buffer and collects whole streams into byte arrays or strings, using
 * available() as the starting size of the collector. OptimizedByteArrayOutputStream lets these
 * helpers skip the final copy when that estimate was exact.
 */
package com.baidu.hybrid.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static final byte[] EMPTY_BYTES = {};

    public static final int DEFAULT_BUFFER_SIZE = 8 * 1024;

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        copyStream(input, output, DEFAULT_BUFFER_SIZE);
    }

    public static void copyStream(InputStream input, OutputStream output,
            int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int n;
        // Reads until end of stream (-1), writing only the n bytes that each read filled.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
    }

    public static void copyStream(InputStream input, OutputStream output,
            byte[] buffer) throws IOException {
        // A null buffer falls back to a newly allocated 8 KB buffer.
        if (buffer == null) {
            copyStream(input, output);
        } else {
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        }
    }

    /**
     * try to read data as much as possible
     */
    public static byte[] copyStreamToByteArray(InputStream inputStream)
            throws IOException {
        // available() only estimates what can be read without blocking; the collector still grows
        // if the stream holds more.
        return copyStreamToByteArray(inputStream, inputStream.available());
    }

    public static byte[] copyStreamToByteArray(InputStream input, int length)
            throws IOException {
        ByteArrayOutputStream outputStream = new OptimizedByteArrayOutputStream(
                Math.max(0, length));
        copyStream(input, outputStream);
        return outputStream.toByteArray();
    }

    public static String copyStreamToString(InputStream inputStream)
            throws IOException {
        return copyStreamToString(inputStream, inputStream.available(), "UTF-8");
    }

    public static String copyStreamToString(InputStream inputStream, int length, String charsetName)
            throws IOException {
        ByteArrayOutputStream outputStream = new OptimizedByteArrayOutputStream(
                Math.max(0, length));
        // A positive length also serves as the read chunk size; zero or less falls back to 8 KB.
        copyStream(inputStream, outputStream, length <= 0 ? DEFAULT_BUFFER_SIZE : length);
        // Decodes straight from the internal buffer, limited to size() bytes so that unused
        // capacity is never decoded.
        return new String(((OptimizedByteArrayOutputStream) outputStream)
                .getBuffer(), 0, outputStream.size(), charsetName);
    }

    /**
     * closed quietly
     */
    public static void closeQuietly(Closeable inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * <p/>
     * ByteArrayOutputStream with optimized toByteArray() method
     */
    public static class OptimizedByteArrayOutputStream extends
            ByteArrayOutputStream {
        public OptimizedByteArrayOutputStream(int size) {
            super(size);
        }

        @Override
        public synchronized byte[] toByteArray() {
            // When the estimate was exact (for example 100 bytes available and 100 read), the
            // internal array itself is returned instead of a copy.
            if (count == buf.length) {
                return buf;
            }
            return super.toByteArray();
        }

        /**
         * Exposes the internal array, which may be longer than the written data; only the first
         * size() bytes are valid.
         */
        public byte[] getBuffer() {
            return buf;
        }
    }
}
