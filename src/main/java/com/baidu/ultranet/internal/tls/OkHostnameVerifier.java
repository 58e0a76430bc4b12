/*
 * An adapter that forwards each check to okhttp3's own OkHostnameVerifier instance, giving this
 * library its own type for it.
 */
package com.baidu.ultranet.internal.tls;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Checks that the server's certificate names the host; gAZ is the shared instance.
 */
public final class OkHostnameVerifier implements HostnameVerifier {

    public static final OkHostnameVerifier gAZ = new OkHostnameVerifier();

    /**
     * Private, so gAZ stays the only instance.
     */
    private OkHostnameVerifier() {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return okhttp3.internal.tls.OkHostnameVerifier.INSTANCE.verify(host, session);
    }
}
