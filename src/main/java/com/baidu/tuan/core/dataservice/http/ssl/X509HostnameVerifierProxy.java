/*
 * Wraps an Apache X509HostnameVerifier so every verify overload forwards to the given delegate, or
 * to the library's browser-compatible verifier when the delegate is null. Subclasses override the
 * overloads and call back here for each single check. Equality depends only on the wrapped
 * delegate.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

import com.baidu.ultranet.internal.Util;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class X509HostnameVerifierProxy implements X509HostnameVerifier {

    private final X509HostnameVerifier delegateVerifier;

    public X509HostnameVerifierProxy(X509HostnameVerifier delegateVerifier) {
        this.delegateVerifier = delegateVerifier;
    }

    /**
     * The fallback is chosen on each call rather than stored, so the delegate field stays null and
     * equals can still tell an unwrapped proxy from a wrapped one.
     */
    private X509HostnameVerifier verifier() {
        if (delegateVerifier != null) {
            return delegateVerifier;
        }

        return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return verifier().verify(host, session);
    }

    @Override
    public void verify(String host, SSLSocket ssl) throws IOException {
        verifier().verify(host, ssl);
    }

    @Override
    public void verify(String host, X509Certificate cert) throws SSLException {
        verifier().verify(host, cert);
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        verifier().verify(host, cns, subjectAlts);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // Accepts subclass instances too, so from this side a plain proxy equals a
        // DNSProxyCompatX509HostnameVerifier with the same delegate.
        if (o instanceof X509HostnameVerifierProxy) {
            X509HostnameVerifierProxy that = (X509HostnameVerifierProxy) o;
            return Util.equal(delegateVerifier, that.delegateVerifier);
        }

        return false;
    }
}
