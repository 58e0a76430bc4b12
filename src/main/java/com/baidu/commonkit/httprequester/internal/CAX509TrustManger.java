/*
 * Accepts a server chain only when three checks pass in order: the key exchange is ECDHE_RSA, each
 * platform default X509 trust manager accepts the chain, and some certificate in the chain carries
 * the same public key as the certificate read from the constructor's stream. Keys are compared as
 * the hex form of their encoded bytes. The stream is read on the first server check, and the
 * derived key is then cached on the instance for every later check.
 */
package com.baidu.commonkit.httprequester.internal;

import android.util.Log;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CAX509TrustManger implements X509TrustManager {
	private InputStream inputStream;
	private String pinnedPublicKey;

	public CAX509TrustManger(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
			throws CertificateException {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] x509Certificates,
			String authType) throws CertificateException {
		if (x509Certificates == null) {
			throw new CertificateException(
					"checkServerTrusted: X509Certificate array is null");
		}
		if (x509Certificates.length < 1) {
			throw new CertificateException(
					"checkServerTrusted: X509Certificate is empty");
		}
		// authType is the key exchange name passed in by the TLS layer, so handshakes using any
		// other exchange, such as ECDHE_ECDSA, are rejected here.
		if (authType == null || !authType.equals("ECDHE_RSA")) {
			throw new CertificateException(
					"checkServerTrusted: AuthType is not ECDHE_RSA");
		}
		// Perform customary SSL/TLS checks
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
			tmf.init((KeyStore) null);
			// A trust manager that rejects the chain throws out of this method before the key
			// comparison runs.
			for (TrustManager trustManager : tmf.getTrustManagers()) {
				((X509TrustManager) trustManager).checkServerTrusted(
						x509Certificates, authType);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		// Hack ahead: BigInteger and toString(). We know a DER encoded Modulus,
		// Exponent are going to match SSl so we simply check the entire thing.
		// get client's PublicKey
		CertificateFactory cf = null;
		X509Certificate root = null;
		String clientPublicKey = "";
		try {
			// The expected certificate is read from the stream once and its key kept for later
			// checks. If reading fails, no server key can match and the check throws.
			synchronized (this) {
				if (pinnedPublicKey == null) {
					cf = CertificateFactory.getInstance("X.509");
					root = (X509Certificate) cf.generateCertificate(inputStream);
					PublicKey publicKey = root.getPublicKey();
					// Signum 1 reads the encoded key as an unsigned magnitude, so toString(16)
					// gives a hex string without leading zeros, rendered the same way as the
					// server keys below.
					BigInteger bigInteger = new BigInteger(1, publicKey.getEncoded());
					pinnedPublicKey = bigInteger.toString(16);
				}
				clientPublicKey = pinnedPublicKey;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean isOk = false;
		PublicKey serverPublicKey;
		String serverPublicKeyStr;
		// Every certificate in the chain is tried, leaf or issuer, and a single match is enough to
		// accept.
		for (X509Certificate certificate : x509Certificates) {
			serverPublicKey = certificate.getPublicKey();
			serverPublicKeyStr = new BigInteger(1, serverPublicKey.getEncoded())
					.toString(16);
			Log.d("Aipurchase", "clientEncoded=" + clientPublicKey);
			Log.d("Aipurchase", "serverEncoded=" + serverPublicKeyStr);
			if (clientPublicKey.equals(serverPublicKeyStr)) {
				isOk = true;
				break;
			}
		}
		Log.d("Aipurchase", "---------------------------");
		if (!isOk) {
			throw new CertificateException(
					"server's PublicKey is not equals to client's PublicKey");
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
