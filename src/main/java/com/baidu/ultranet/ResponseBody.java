/*
 * Abstract body of a received response, backed by a BufferedSource. bytes() and string() read the
 * source to its end and then close it, so the body yields its data to one reader only. create()
 * wraps either a byte array in an okio Buffer or an existing source with a given length. close()
 * closes the source and ignores any failure.
 */
package com.baidu.ultranet;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

/**
 * The body of a response, read once from its source.
 */
public abstract class ResponseBody implements Closeable {

    public MediaType contentType() {
        return null;
    }

    /**
     * The number of bytes in the body, or -1 when not known.
     */
    public abstract long contentLength();

    public abstract BufferedSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    public final byte[] bytes() throws IOException {
        long contentLength = contentLength();
        // A body longer than an int can hold cannot fit in one array; an unknown length of -1
        // passes this check.
        if (contentLength > Integer.MAX_VALUE) {
            throw new IOException("Cannot buffer entire body for content length: " + contentLength);
        }
        BufferedSource source = source();
        byte[] bytes;
        try {
            bytes = source.readByteArray();
        } finally {
            // The source is closed even when reading fails, so a failed read still releases it.
            closeQuietly(source);
        }
        // A known length must match what was read: a length of 10 with 8 bytes read throws, while
        // -1 skips the check.
        if (contentLength != -1 && contentLength != bytes.length) {
            throw new IOException("Content-Length and stream length disagree");
        }
        return bytes;
    }

    public final String string() throws IOException {
        MediaType contentType = contentType();
        // The media type's charset is used when it has one, otherwise UTF-8; without a media type
        // UTF-8 is used.
        Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        return new String(bytes(), charset);
    }

    @Override
    public void close() {
        // close() asks for the source and closes it, swallowing any exception.
        closeQuietly(source());
    }

    public static ResponseBody create(final MediaType contentType, byte[] content) {
        // The array is copied into an okio Buffer, and the array's size becomes the known content
        // length.
        Buffer buffer = new Buffer().write(content);
        return create(contentType, content.length, buffer);
    }

    /**
     * The source is returned as given on every call, so all readers share its position.
     */
    public static ResponseBody create(final MediaType contentType, final long contentLength, final BufferedSource content) {
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public BufferedSource source() {
                return content;
            }
        };
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do
        }
    }
}
