/*
 * Builds one SSLSocketFactory from optional pinned certificates and an optional client key store.
 * Each part left out falls back to the platform default inside SSLContext.init. Every checked
 * failure, from parsing a certificate to loading the store, is rethrown as one
 * IllegalStateException, so callers get no partial factory.
 */
package com.baidu.commonkit.httprequester.internal;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the TLS socket factory for servers whose certificates the app brings along.
 */
final class HttpsUtils {

    private HttpsUtils() {
    }

    /**
     * Trusts exactly the given X.509 certificates (none given: the platform's CAs). With a BKS
     * key store and its password, that client key is offered too. The streams are closed.
     */
    static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        // Any exception in the steps below lands in the single catch, and none of them is retried.
        try {
            TrustManager[] trustManagers = null;
            if (certificates != null && certificates.length > 0) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store that holds only the certificates added
                // next.
                keyStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    Certificate parsed = certificateFactory.generateCertificate(certificate);
                    // Aliases are "0", "1", … in array order. They only need to be distinct within
                    // this store.
                    keyStore.setCertificateEntry(Integer.toString(index++), parsed);
                    // Each stream is closed right after it is parsed.
                    certificate.close();
                }
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            }
            KeyManager[] keyManagers = null;
            // A client key is offered only when both the store and its password are given. Either
            // one null means no key managers.
            if (bksFile != null && password != null) {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                // The same password opens the store here and unlocks the key in the
                // KeyManagerFactory below.
                clientKeyStore.load(bksFile, password.toCharArray());
                bksFile.close();
                KeyManagerFactory keyManagerFactory =
                        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null array here makes SSLContext use the platform default for that part: system
            // CAs for trust, and no client certificate for keys.
            sslContext.init(keyManagers, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("can't build the TLS socket factory", e);
        }
    }
}
