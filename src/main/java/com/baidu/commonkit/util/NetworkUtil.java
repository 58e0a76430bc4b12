/*
 * Answers two network questions: whether an active network is connected, using the connectivity
 * manager SystemManager keeps, and which non-loopback IPv4 address the device has, found by
 * walking each interface's addresses in turn.
 */
package com.baidu.commonkit.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.commonkit.app.SystemManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Network state from the context SystemManager.init keeps.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = SystemManager.getConnectivityManager();
        // With no manager to ask, no network is reported.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no default network is active, which also counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or null when there is
     * none.
     */
    public static InetAddress getLocalIpv4Address() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may give null when no interfaces are found, so the loop is
            // skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 and loopback addresses are skipped; the first match in enumeration
                    // order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            // A failure is printed and then ends like finding no address, with null.
            e.printStackTrace();
        }
        return null;
    }
}
