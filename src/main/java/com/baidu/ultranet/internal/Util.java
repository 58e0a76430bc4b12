/*
 * Stateless static helpers used across the library for closing, comparison, thread creation and
 * building the Host header; none keeps state between calls.
 */
package com.baidu.ultranet.internal;

import com.baidu.ultranet.HttpUrl;

import java.io.Closeable;
import java.util.concurrent.ThreadFactory;

/**
 * Small helpers of the network library.
 */
public final class Util {

    private Util() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    public static boolean equal(Object a, Object b) {
        // Two nulls are equal; otherwise a's equals decides.
        return a == b || (a != null && a.equals(b));
    }

    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Every thread from this factory gets the same name and the same daemon flag.
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    /**
     * The Host header of the URL: the host, with the port when it is not the scheme's default
     * or when asked for.
     */
    public static String hostHeader(HttpUrl url, boolean includeDefaultPort) {
        // A host containing a colon is an IPv6 literal and gets brackets, so host ::1 on port 8080
        // gives [::1]:8080.
        String host = url.host().contains(":") ? "[" + url.host() + "]" : url.host();
        int defaultPort = "https".equals(url.scheme()) ? 443 : 80;
        // The port is left out only for the scheme's default and when not forced: https on 443
        // gives the bare host, https on 8443 gives host:8443.
        return includeDefaultPort || url.port() != defaultPort ? host + ":" + url.port() : host;
    }
}
