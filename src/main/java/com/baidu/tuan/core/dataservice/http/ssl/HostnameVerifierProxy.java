/*
 * Wraps a HostnameVerifier, forwarding checks to it or, when none was given, to the platform
 * default verifier. Two wrappers are equal when their delegates are.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

import com.baidu.ultranet.internal.Util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostnameVerifierProxy implements HostnameVerifier {

    private final HostnameVerifier delegateVerifier;

    public HostnameVerifierProxy(HostnameVerifier delegateVerifier) {
        this.delegateVerifier = delegateVerifier;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        if (delegateVerifier != null) {
            return delegateVerifier.verify(host, session);
        }

        // The default is fetched on every call, so a change to the default verifier takes effect
        // for later checks.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        if (this == o) return true;

        if (o instanceof HostnameVerifierProxy) {
            HostnameVerifierProxy that = (HostnameVerifierProxy) o;
            return Util.equal(delegateVerifier, that.delegateVerifier);
        }
        return false;
    }
}
