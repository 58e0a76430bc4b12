/*
 * Finds the network interface named wlan0, ignoring case, and formats its hardware address as
 * colon-separated hex, giving an empty string when there is no such interface, no address or any
 * error.
 */
package com.baidu.newbridge.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The device's wifi MAC address, as sent with the invite activation.
 */
public class MacUtils {

    /**
     * The wlan0 hardware address as "aa:bb:cc:dd:ee:ff", or "" when it cannot be read.
     */
    public static String a(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Every other interface is skipped, and the first match decides the result.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // "%02x" pads each byte to two lowercase hex digits and treats it as unsigned,
                    // so byte 10 gives "0a" and byte -1 gives "ff".
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // Any exception, such as one from listing interfaces, is logged at error level and the
            // method falls through to return "".
            LogUtil.e("MacUtils", "read mac", e);
        }
        return "";
    }
}
