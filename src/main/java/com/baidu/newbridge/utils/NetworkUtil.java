/*
 * Answers network questions from the active NetworkInfo, which activeNetwork fetches. It is null
 * when the context, the service or a network is missing, and every check then answers false or
 * NETWORK_NONE. The methods without a context read NewBridgeApplication.context, so they answer
 * false while it is unset.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.hybrid.utils.NetworkUtils;
import com.baidu.newbridge.application.NewBridgeApplication;

/**
 * The device's network state. The calls without a context ask about the application's context.
 */
public class NetworkUtil {

    /**
     * Network types of getNetWorkType: none, or the NetworkUtils type (1 2G, 2 3G, 3 4G, 4 wifi).
     */
    public static final int NETWORK_NONE = 0;

    /**
     * The same number NetworkUtils gives for wifi.
     */
    public static final int NETWORK_WIFI = 4;

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service is handled the same as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isConnected(NewBridgeApplication.context);
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(NewBridgeApplication.context);
        // isAvailable is a looser test than isConnected.
        return info != null && info.isAvailable();
    }

    /**
     * True when the active network is wifi, connected or not.
     */
    public static boolean isWifi() {
        NetworkInfo info = activeNetwork(NewBridgeApplication.context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork(NewBridgeApplication.context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * NETWORK_NONE when not connected, else the network's type as NetworkUtils numbers it.
     */
    public static int getNetWorkType(Context context) {
        if (!isConnected(context)) {
            // Connectivity is checked first, so a network type is never reported while the device
            // is offline.
            return NETWORK_NONE;
        }
        return NetworkUtils.getNetworkType(context);
    }

    /**
     * True on wifi or 4G, where full-size images are sent.
     */
    public static boolean fastNetworkType(Context context) {
        int type = getNetWorkType(context);
        // 3 is 4G and 4 is wifi; 2G, 3G and no connection all give false.
        return type >= 3;
    }
}
