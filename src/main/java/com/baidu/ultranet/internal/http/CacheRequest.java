/*
 * Interface only; implementations decide where the sink writes and what abort removes.
 */
package com.baidu.ultranet.internal.http;

import java.io.IOException;

import okio.Sink;

/**
 * A response being written to the cache: its body goes to body(); abort() drops it.
 */
public interface CacheRequest {
    Sink body() throws IOException;

    void abort();
}
