/*
 * Wraps an okhttp3.ConnectionPool and exposes its counts and eviction. The delegate is
 * package-private so code in this package can pass the real pool on.
 */
package com.baidu.ultranet;

import java.util.concurrent.TimeUnit;

/**
 * Keeps idle connections for reuse: at most maxIdleConnections, each for keepAlive.
 */
public final class ConnectionPool {

    final okhttp3.ConnectionPool delegate;

    public ConnectionPool() {
        // The defaults keep up to 5 idle connections, each for up to 5 minutes.
        this(5, 5, TimeUnit.MINUTES);
    }

    public ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        this.delegate = new okhttp3.ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
    }

    public int idleConnectionCount() {
        return delegate.idleConnectionCount();
    }

    /**
     * Counts all connections in the pool, those in use as well as idle ones.
     */
    public int connectionCount() {
        return delegate.connectionCount();
    }

    /**
     * Closes the idle connections and removes them from the pool.
     */
    public void evictAll() {
        delegate.evictAll();
    }
}
