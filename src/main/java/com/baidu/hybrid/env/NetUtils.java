/*
 * Sorts current connectivity into int codes by asking ConnectivityManager about the mobile network
 * first and Wi-Fi second, and counts CONNECTING as connected.
 */
package com.baidu.hybrid.env;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */

public class NetUtils {

    public static final int DISCONNECTED_NETWORK = 0;

    public static final int MOBILE_CONNECTED = 1;

    public static final int WIFI_CONNECTED = 2;

    public static final int MOBILE_CONNECTED_UNDER_3G = 3;

    /**
     * Mobile wins when both are up, so a phone on Wi-Fi with mobile data also active returns
     * MOBILE_CONNECTED. A null context also returns MOBILE_CONNECTED rather than the disconnected
     * code.
     */
    public static int checkNetStatus(Context context) {
        if (context == null) {
            return MOBILE_CONNECTED;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State mobileNetworkState, wifiNetworkState;
        // info可能为null

        NetworkInfo info = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            mobileNetworkState = info.getState();
            if (mobileNetworkState == NetworkInfo.State.CONNECTED
                    || mobileNetworkState == NetworkInfo.State.CONNECTING) {
                return MOBILE_CONNECTED;
            }
        }

        info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            wifiNetworkState = info.getState();
            if (wifiNetworkState == NetworkInfo.State.CONNECTED
                    || wifiNetworkState == NetworkInfo.State.CONNECTING) {
                return WIFI_CONNECTED;
            }
        }
        return DISCONNECTED_NETWORK;
    }
}
