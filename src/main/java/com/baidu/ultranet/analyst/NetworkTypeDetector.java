/*
 * Classifies the active connection as wifi, 2g, 3g, 4g or unknown using the system
 * ConnectivityManager and TelephonyManager. Both services are looked up lazily and cached.
 * getNetworkType combines them into a code, and getNetworkName turns that code into the string
 * NetworkMonitor2 compares across connectivity broadcasts.
 */
package com.baidu.ultranet.analyst;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.ultranet.Log;

import java.net.Proxy;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;

public final class NetworkTypeDetector {
  private static final URI probeUri = URI.create("http://service.example");
  private static final HttpHost primaryProxyHost = new HttpHost("10.0.0.172");
  private static final HttpHost secondaryProxyHost = new HttpHost("10.0.0.200");
  private static final Map<HttpHost, Proxy> proxyMap = new HashMap<>();
  private Context context;
  private ConnectivityManager connectivityManager;
  private TelephonyManager telephonyManager;

  private ConnectivityManager getConnectivityManager() {
    // A failed lookup leaves the field null, so the next call tries again instead of caching the
    // failure.
    if (this.connectivityManager == null) {
      try {
        this.connectivityManager = (ConnectivityManager)
          this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      } catch (Exception e) {
        Log.w("network", "cannot get connectivity manager, maybe the permission is missing in AndroidManifest.xml?", e);
      }
    }
    return this.connectivityManager;
  }

  private TelephonyManager getTelephonyManager() {
    if (this.telephonyManager == null) {
      try {
        this.telephonyManager = (TelephonyManager)
          this.context.getSystemService(Context.TELEPHONY_SERVICE);
      } catch (Exception e) {
        Log.w("network", "cannot get telephonyManager, maybe the permission is missing in AndroidManifest.xml?", e);
      }
    }
    return this.telephonyManager;
  }

  public final String getNetworkName() {
    switch (getNetworkType()) {
      case 1:
        return "wifi";
      case 2:
        return "2g";
      case 3:
        return "3g";
      case 4:
        return "4g";
      default:
        // Code 5 and any other value map to "unknown".
        return "unknown";
    }
  }
  // 1 = wifi, 2 = 2g, 3 = 3g, 4 = 4g, 5 = unknown
  public final int getNetworkType() {
    ConnectivityManager connectivityManager = getConnectivityManager();
    TelephonyManager telephonyManager = getTelephonyManager();
    // Without either service the type cannot be decided, so it reports unknown rather than
    // guessing.
    if (connectivityManager == null || telephonyManager == null) {
      return 5;
    }
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // A null active network means no connection is up, which also reports unknown.
    if (networkInfo == null) {
      return 5;
    }
    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      return 1;
    }
    // Any active network that is not Wi-Fi is classified by the telephony radio type, even if the
    // connection itself is not mobile.
    switch (telephonyManager.getNetworkType()) {
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return 3;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return 4;
      // Every radio type not listed above, including NETWORK_TYPE_UNKNOWN, counts as 2g.
      default:
        return 2;
    }
  }
}
