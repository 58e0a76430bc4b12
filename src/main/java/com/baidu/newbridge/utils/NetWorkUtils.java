/*
 * Passes the network type straight through from the hybrid NetworkUtils, without checking for a
 * connection first.
 */
package com.baidu.newbridge.utils;

import android.content.Context;

import com.baidu.hybrid.utils.NetworkUtils;

/**
 * The network state as pages receive it: 0 none or unknown, 1 2G, 2 3G, 3 4G, 4 wifi.
 */
public class NetWorkUtils {

    public static int getNetworkState(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
