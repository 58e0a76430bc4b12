/*
 * Verifies TLS hostnames for connections that may have been opened to a proxy IP rather than a
 * name. It asks DNSProxyManager's getHostsByIp for the hosts mapped to the given name, then checks
 * the session against those hosts through super.verify.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.tuan.core.dataservice.http.ssl.HostnameVerifierProxy;
import com.baidu.tuan.core.util.DNSProxyManager;

import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class DNSProxyCompatHostnameVerifier extends HostnameVerifierProxy {
	public DNSProxyCompatHostnameVerifier(HostnameVerifier wrapped) {
		super(wrapped);
	}

	private Set<String> proxyHostsFor(String hostname) {
		DNSProxyManager dnsProxy = DNSProxyManager.getInstance();
		Set<String> hosts = null;
		if (dnsProxy != null) {
			hosts = dnsProxy.getHostsByIp(hostname);
		}
		return hosts;
	}

	/**
	 * The first mapped host that passes is accepted. A non-empty set with no match returns false
	 * without trying hostname itself. A null or empty set, or a missing manager, verifies hostname
	 * directly.
	 */
	@Override
	public boolean verify(String hostname, SSLSession sslSession) {
		Set<String> proxyHosts = proxyHostsFor(hostname);
		if (proxyHosts != null && proxyHosts.size() > 0) {
			for (String host : proxyHosts) {
				boolean v = super.verify(host, sslSession);
				if (v) {
					return v;
				}
			}
			return false;
		} else {
			return super.verify(hostname, sslSession);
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

		if (o instanceof DNSProxyCompatHostnameVerifier) {
			return super.equals(o);
		}

		return false;
	}

}
