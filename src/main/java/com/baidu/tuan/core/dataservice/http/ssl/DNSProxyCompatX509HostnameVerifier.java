/*
 * Checks an HTTPS peer's certificate against the host names the DNS proxy maps to a connection
 * address, rather than against the address itself. Each verify overload first asks
 * resolveProxyHosts for names tied to the given host. If any exist, it tries them one at a time
 * through the wrapped verifier and succeeds on the first match. If none exist, it checks the
 * original host. When every name fails, the result is false or the last exception caught is
 * rethrown.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

import com.baidu.tuan.core.util.DNSProxyManager;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public class DNSProxyCompatX509HostnameVerifier extends X509HostnameVerifierProxy {

    public DNSProxyCompatX509HostnameVerifier(X509HostnameVerifier verifier) {
        super(verifier);
    }

    /**
     * Looks up the names mapped to this value. Returns null when no DNSProxyManager instance is
     * available, and callers treat that the same as an empty set.
     */
    private Set<String> resolveProxyHosts(String ip) {
        DNSProxyManager dnsProxyManager = DNSProxyManager.getInstance();

        if (dnsProxyManager != null) {
            return dnsProxyManager.getHostsByIp(ip);
        }

        return null;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        Set<String> hosts = resolveProxyHosts(host);

        // Attempts follow the set's iteration order, and a single matching name is enough.
        if (hosts != null && hosts.size() > 0) {
            for (String proxyHost : hosts) {
                if (super.verify(proxyHost, session)) {
                    return true;
                }
            }

            return false;
        } else {
            return super.verify(host, session);
        }
    }

    @Override
    public void verify(String host, SSLSocket ssl) throws IOException {
        Set<String> hosts = resolveProxyHosts(host);

        if (hosts != null && hosts.size() > 0) {
            IOException exception = null;

            for (String proxyHost : hosts) {
                try {
                    super.verify(proxyHost, ssl);

                    // successfully passes verification
                    return;
                } catch (IOException ex) {
                    exception = ex;
                }
            }

            // Always non-null here, since the set holds at least one name and each failed attempt
            // stores its exception; the one thrown comes from the last name tried.
            if (exception != null) {
                throw exception;
            }
        } else {
            super.verify(host, ssl);
        }
    }

    @Override
    public void verify(String host, X509Certificate cert) throws SSLException {
        Set<String> hosts = resolveProxyHosts(host);

        if (hosts != null && hosts.size() > 0) {
            SSLException exception = null;

            for (String proxyHost : hosts) {
                try {
                    super.verify(proxyHost, cert);

                    // successfully passes verification
                    return;
                } catch (SSLException ex) {
                    exception = ex;
                }
            }

            if (exception != null) {
                throw exception;
            }
        } else {
            super.verify(host, cert);
        }
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        Set<String> hosts = resolveProxyHosts(host);

        if (hosts != null && hosts.size() > 0) {
            SSLException exception = null;

            for (String proxyHost : hosts) {
                try {
                    super.verify(proxyHost, cns, subjectAlts);

                    // successfully passes verification
                    return;
                } catch (SSLException ex) {
                    exception = ex;
                }
            }

            if (exception != null) {
                throw exception;
            }
        } else {
            super.verify(host, cns, subjectAlts);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // Only another instance of this class can be equal; the superclass then compares the
        // wrapped verifiers.
        if (o instanceof DNSProxyCompatX509HostnameVerifier) {
            return super.equals(o);
        }

        return false;
    }
}
