/*
 * Wraps an OkHttp media type and forwards parsing, the type and subtype parts, the charset lookup,
 * equality and text to it. IP is a second entry point to parse.
 */
package com.baidu.ultranet;

import java.nio.charset.Charset;

/**
 * A content type such as "text/plain; charset=utf-8".
 */
public final class MediaType {

    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    /**
     * Parses a content type; null when it is not one.
     */
    public static MediaType parse(String string) {
        // Null input and text that OkHttp rejects both yield null, never an exception.
        okhttp3.MediaType type = string == null ? null : okhttp3.MediaType.parse(string);
        return type == null ? null : new MediaType(type);
    }

    public static MediaType IP(String string) {
        return parse(string);
    }

    /**
     * Wraps values taken from OkHttp, passing null through.
     */
    static MediaType of(okhttp3.MediaType type) {
        return type == null ? null : new MediaType(type);
    }

    public String type() {
        return delegate.type();
    }

    public String subtype() {
        return delegate.subtype();
    }

    public Charset charset() {
        return delegate.charset();
    }

    /**
     * The default is returned when no charset parameter is present, so "text/plain" with UTF-8 as
     * the default gives UTF-8.
     */
    public Charset charset(Charset defaultValue) {
        return delegate.charset(defaultValue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaType && ((MediaType) o).delegate.equals(delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
