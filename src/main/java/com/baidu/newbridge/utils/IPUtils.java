/*
 * Returns the device address from the Wi-Fi connection when it can, and otherwise the first usable
 * address on the network interfaces. formatIpAddress turns the Wi-Fi integer into dotted form and
 * itself falls back to the interface scan when the integer is 0.
 */
package com.baidu.newbridge.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.baidu.newbridge.utils.permission.PermissionControler;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * @description 网络工具类
 */

public class IPUtils {
    /**
     * 获取当前手机连接的网络ip
     */
    public static String getLocalIpAddress(Context context) {
        // Which path runs depends on Wi-Fi being enabled; without a Wi-Fi address, interface addresses are used.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) { // 判断wifi是否可用
            // From API 29 a missing fine location permission sends this path to the interface scan
            // as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if(PermissionControler.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    return formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
                }else{
                    return getIpFromInterfaces();
                }
            } else {
                return formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            }
        } else {
            return getIpFromInterfaces();
        }
    }

    private static String getIpFromInterfaces() {
        String localIp = null;
        try {
            Enumeration<NetworkInterface> networkInterface = NetworkInterface.getNetworkInterfaces();
            // The outer loop stops once an address is found; the inner break only leaves the
            // current interface's list.
            while (localIp == null && networkInterface.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterface.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    // The first address that is neither loopback nor link-local wins, and it may
                    // be IPv6; null comes back if none qualifies.
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        localIp = address.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }
        return localIp;
    }

    private static String formatIpAddress(int ip) {
        if (ip == 0) {
            return getIpFromInterfaces();
        }
        StringBuilder sb = new StringBuilder();
        // The integer holds the first octet in its low byte: 0x0100A8C0 gives 192.168.0.1.
        sb.append(ip & 0xFF).append(".");
        sb.append((ip >> 8) & 0xFF).append(".");
        sb.append((ip >> 16) & 0xFF).append(".");
        sb.append((ip >> 24) & 0xFF);
        return sb.toString();
    }
}
