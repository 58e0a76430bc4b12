/*
 * Abstract body of an outgoing request: it reports a media type and a byte length and writes
 * itself to an okio sink. The static create methods build bodies from a string, a byte array or a
 * file. The string form encodes the text and hands the bytes to the array form, so both report an
 * exact length. The file form reads the file anew on each write.
 */
package com.baidu.ultranet;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The body a request sends.
 */
public abstract class RequestBody {

    public abstract MediaType contentType();

    /**
     * The number of bytes writeTo writes, or -1 when not known.
     */
    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody create(MediaType contentType, String content) {
        Charset charset = Charset.forName("UTF-8");
        // The charset comes from the media type when it names one, otherwise UTF-8; a null media
        // type also gives UTF-8.
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset();
        }
        return create(contentType, content.getBytes(charset));
    }

    public static RequestBody create(final MediaType contentType, final byte[] content) {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The length is the array's size, so it is always known and never -1.
                return content.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The whole array is written on every call, so the same body can be written again
                // for a retried request.
                sink.write(content);
            }
        };
    }

    public static RequestBody create(final MediaType contentType, final File file) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The length is read from the file on each call, so it follows any change to the
                // file between calls.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // A new source is opened for each write and closed in the finally block even when
                // writing fails, so repeated writes each start at the file's beginning.
                Source source = Okio.source(file);
                try {
                    sink.writeAll(source);
                } finally {
                    source.close();
                }
            }
        };
    }
}
