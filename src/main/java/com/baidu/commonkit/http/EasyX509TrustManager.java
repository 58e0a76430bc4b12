/*
 * Wraps the first trust manager produced by the platform's default TrustManagerFactory for a given
 * key store and delegates all three checks to it. Passing a null key store makes the factory use
 * the system default trust store. A server check failure is rethrown as a new CertificateException
 * with the original as its cause.
 */
package com.baidu.commonkit.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {

	private X509TrustManager trustManager = null;

	public EasyX509TrustManager(KeyStore keyStore)
			throws NoSuchAlgorithmException, KeyStoreException {

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);

		// get own trust manager
		TrustManager[] tms = tmf.getTrustManagers();
		if (tms.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		// The cast expects the first manager to be an X509TrustManager; any other type raises
		// ClassCastException from the constructor.
		this.trustManager = (X509TrustManager) tms[0];

	}

	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		this.trustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		try {
			this.trustManager.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			throw new CertificateException(e);
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		return this.trustManager.getAcceptedIssuers();
	}
}
