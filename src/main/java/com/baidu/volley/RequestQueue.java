/*
 * This package's name for the served Volley queue, with constructors that pass straight through.
 * start must be called before its dispatchers run anything.
 */
package com.baidu.volley;

import com.android.volley.Network;

/**
 * Runs requests on the served Volley dispatchers (cache, then network) and delivers their results
 * on the main thread; {@link #cancelAll(Object)} cancels those with a tag.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(com.android.volley.Cache cache, Network network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
    }

    public RequestQueue(com.android.volley.Cache cache, Network network) {
        super(cache, network);
    }
}
