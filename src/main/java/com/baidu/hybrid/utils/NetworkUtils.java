/*
 * Maps the active connection to a level from 0 to 4. A null context, no active or available
 * network, any type other than wifi or mobile, an unlisted mobile subtype and any exception all
 * give 0. Mobile connections are graded by their radio subtype, so HSPA gives 2 and LTE gives 3.
 */
package com.baidu.hybrid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network as a number that grows with speed: 0 none or unknown, 1 2G, 2 3G, 3 4G, 4 wifi.
 */
public class NetworkUtils {

    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_2G = 1;
    private static final int NETWORK_3G = 2;
    private static final int NETWORK_4G = 3;
    private static final int NETWORK_WIFI = 4;

    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager and no active network both count as no network.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return NETWORK_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            // Ethernet, Bluetooth, VPN and other non-mobile types are reported as none.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_NONE;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // NR (5G) shares level 3 with LTE, so the two are not told apart.
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NETWORK_4G;
                // Subtypes not listed here, including unknown, give 0 rather than a guess.
                default:
                    return NETWORK_NONE;
            }
        } catch (Exception e) {
            return NETWORK_NONE;
        }
    }
}
