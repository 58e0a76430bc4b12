/*
 * Set of socket addresses guarded by the instance lock: failed adds an address and connected takes
 * it out again. The LinkedHashSet keeps insertion order and stores each address once.
 */
package com.baidu.ultranet.internal;

import java.net.InetSocketAddress;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Routes that failed lately, so new connections try the others first.
 */
public final class RouteDatabase {

    private final Set<InetSocketAddress> failedRoutes = new LinkedHashSet<InetSocketAddress>();

    public synchronized void failed(InetSocketAddress route) {
        failedRoutes.add(route);
    }

    public synchronized void connected(InetSocketAddress route) {
        failedRoutes.remove(route);
    }

}
