/*
 * Exposes three fixed specs that wrap okhttp's, and configures an SSLSocket from them. apply()
 * enables only the TLS versions and cipher suites that are both in the spec and supported by the
 * socket, keeping the spec's order. On a fallback attempt it adds TLS_FALLBACK_SCSV when the
 * socket supports it.
 */
package com.baidu.ultranet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * The TLS versions and cipher suites a connection may use; CLEARTEXT for plain http.
 */
public final class ConnectionSpec {

    public static final ConnectionSpec MODERN_TLS = new ConnectionSpec(okhttp3.ConnectionSpec.MODERN_TLS);
    public static final ConnectionSpec COMPATIBLE_TLS = new ConnectionSpec(okhttp3.ConnectionSpec.COMPATIBLE_TLS);
    public static final ConnectionSpec CLEARTEXT = new ConnectionSpec(okhttp3.ConnectionSpec.CLEARTEXT);

    final okhttp3.ConnectionSpec delegate;

    /**
     * Private, so only the three constants above exist.
     */
    private ConnectionSpec(okhttp3.ConnectionSpec delegate) {
        this.delegate = delegate;
    }

    public boolean isTls() {
        return delegate.isTls();
    }

    /**
     * Whether the socket supports at least one of the spec's TLS versions and cipher suites.
     */
    public boolean isCompatible(SSLSocket socket) {
        return delegate.isCompatible(socket);
    }

    /**
     * Enables on the socket the spec's TLS versions and cipher suites that the socket supports;
     * a fallback attempt also asks for TLS_FALLBACK_SCSV.
     */
    public void apply(SSLSocket socket, boolean isFallback) {
        List<String> versions = new ArrayList<String>();
        // A spec without a version list leaves the socket's enabled protocols as they are.
        if (delegate.tlsVersions() != null) {
            List<String> supported = Arrays.asList(socket.getSupportedProtocols());
            for (okhttp3.TlsVersion version : delegate.tlsVersions()) {
                // Keeps the spec's order, filtered by what the socket supports. Example: a spec of
                // TLSv1.2, TLSv1.1, TLSv1 on a socket supporting TLSv1 and TLSv1.2 enables TLSv1.2
                // and then TLSv1.
                if (supported.contains(version.javaName())) {
                    versions.add(version.javaName());
                }
            }
            // If none of the spec's versions are supported, this list is empty.
            socket.setEnabledProtocols(versions.toArray(new String[0]));
        }
        List<String> suites = new ArrayList<String>();
        List<String> supportedSuites = Arrays.asList(socket.getSupportedCipherSuites());
        if (delegate.cipherSuites() != null) {
            for (okhttp3.CipherSuite suite : delegate.cipherSuites()) {
                if (supportedSuites.contains(suite.javaName())) {
                    suites.add(suite.javaName());
                }
            }
        } else {
            // A spec without a cipher list keeps the suites the socket already has enabled, not
            // all the suites it supports.
            suites.addAll(Arrays.asList(socket.getEnabledCipherSuites()));
        }
        // Added only on a fallback attempt and only when the socket supports it. It tells the
        // server that this handshake is a retry at a lower version.
        if (isFallback && supportedSuites.contains("TLS_FALLBACK_SCSV")) {
            suites.add("TLS_FALLBACK_SCSV");
        }
        // Replaces the enabled suites with the filtered list, which may include the SCSV marker.
        socket.setEnabledCipherSuites(suites.toArray(new String[0]));
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
