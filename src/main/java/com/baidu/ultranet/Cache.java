/*
 * Wraps an okhttp3.Cache and passes every call to it. The field is package-private so that code in
 * this package can reach the wrapped cache.
 */
package com.baidu.ultranet;

import java.io.File;
import java.io.IOException;

/**
 * The HTTP response cache of a client, in a directory, up to a size in bytes; responses are
 * stored and served by the HTTP caching rules.
 */
public final class Cache {

    final okhttp3.Cache delegate;

    public Cache(File directory, long maxSize) {
        this.delegate = new okhttp3.Cache(directory, maxSize);
    }

    public File directory() {
        return delegate.directory();
    }

    /**
     * Throws IOException because the size is read from the cache's files.
     */
    public long size() throws IOException {
        return delegate.size();
    }

    public long maxSize() {
        return delegate.maxSize();
    }

    /**
     * hitCount counts requests served from the cache. networkCount counts requests that went to
     * the network.
     */
    public int hitCount() {
        return delegate.hitCount();
    }

    public int networkCount() {
        return delegate.networkCount();
    }

    /**
     * Deletes all stored responses.
     */
    public void evictAll() throws IOException {
        delegate.evictAll();
    }

    /**
     * Closes the wrapped cache.
     */
    public void close() throws IOException {
        delegate.close();
    }
}
