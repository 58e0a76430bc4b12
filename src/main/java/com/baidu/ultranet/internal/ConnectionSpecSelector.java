/*
 * Picks a TLS ConnectionSpec for a socket and decides whether a failed handshake may be retried
 * with a later spec. selectConnectionSpec applies the first compatible spec at or after
 * nextModeIndex through Internal.instance, and connectionFailed then judges a failure. One
 * instance must span all attempts, because the index and both flags carry over.
 */
package com.baidu.ultranet.internal;

import com.baidu.ultranet.ConnectionSpec;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
  private final List<ConnectionSpec> connectionSpecs;
  private int     nextModeIndex = 0;
  private boolean fallbackPossible;
  private boolean fallback;

  public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
    this.connectionSpecs = connectionSpecs;
  }

  public final ConnectionSpec selectConnectionSpec(SSLSocket sslSocket) throws IOException {
    ConnectionSpec tlsConfiguration = null;

    // Starting from nextModeIndex skips specs already tried. With specs [A, B, C] where only A and
    // C fit, the first call returns A and sets the index to 1, and the retry skips B and returns
    // C.
    int scanStart = nextModeIndex;
    int scanEnd = connectionSpecs.size();
    for (int i = scanStart; i < scanEnd; i++) {
      ConnectionSpec tlsConfig = connectionSpecs.get(i);

      if (tlsConfig.isCompatible(sslSocket)) {
        tlsConfiguration = tlsConfig;
        nextModeIndex = i + 1;
        break;
      }
    }

    if (tlsConfiguration == null) {
      throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" +
          fallback + ", modes=" + connectionSpecs + ", supported protocols=" + Arrays.toString(
          sslSocket.getEnabledProtocols()));
    }

    // Computed after the index advances, so it checks only untried specs. In the example it is
    // true after A and false after C.
    fallbackPossible = hasLaterCompatibleSpec(sslSocket);

    Internal.instance.applyConnectionSpec(tlsConfiguration, sslSocket, fallback);

    return tlsConfiguration;
  }

  public final boolean connectionFailed(IOException e) {
    // Set before any check, so the next spec is applied with isFallback true, and the error text
    // reports it, even when this call returns false.
    fallback = true;

    if (!fallbackPossible) {
      return false;
    }

    if (e instanceof ProtocolException) {
      return false;
    }

    if (e instanceof InterruptedIOException) {
      return false;
    }

    // Certificate causes return false here, before the general handshake case below could return
    // true.
    if (e instanceof SSLHandshakeException) {
      if (e.getCause() instanceof CertificateException) {
        return false;
      }
    }

    if (e instanceof SSLPeerUnverifiedException) {
      return false;
    }

    // Only handshake and TLS protocol errors that passed the checks above allow a retry.
    return e instanceof SSLHandshakeException || e instanceof SSLProtocolException;
  }

  private boolean hasLaterCompatibleSpec(SSLSocket socket) {
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      if (connectionSpecs.get(i).isCompatible(socket)) {
        return true;
      }
    }
    return false;
  }
}
