/*
 * Gathers device details: a lasting device identifier, brand and model, OS release, the current IP
 * address and, when READ_PHONE_STATE is granted, the IMEI. The identifier lives in its own
 * SharedPreferences file, "uc_uuid", separate from SharePreferencesUtil's file. getDeviceId reads
 * the "uc_uuid_new" key; when that is empty, loadOrCreateUuid reuses or generates the "uuid"
 * entry, and the result is copied into "uc_uuid_new". removeNewUUID clears only the new key, so
 * the next getDeviceId call brings back the same value from "uuid".
 */
package com.baidu.ucopen.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.baidu.sofire.xclient.privacycontrol.lib.TelephonyHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class SystemInfoUtil {

    private static String ipIntToString(int ip) {
        int o4 = (ip >> 24) & 0xFF;
        int o3 = (ip >> 16) & 0xFF;
        int o2 = (ip >> 8) & 0xFF;
        int o1 = ip & 0xFF;
        return o1 + "." + o2 + "." + o3 + "." + o4;
    }

    public static String getDeviceId(Context context) {
        String uuid = getNewUUID(context);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = loadOrCreateUuid(context);
        // Saving under the new key makes later calls take the early return above.
        SystemInfoUtil.saveNewUUID(context, uuid);
        return uuid;
    }

    public static String getDeviceName() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getIPAddress(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that is not connected, "" is returned.
        final boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (!connected) {
            return "";
        }
        // On mobile data, interfaces are scanned and the first non-loopback IPv4 address in
        // enumeration order is returned; IPv6 addresses are passed over.
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            try {
                for (Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration != null && enumeration.hasMoreElements(); ) {
                    NetworkInterface networkInterface = enumeration.nextElement();
                    for (Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses(); inetAddressEnumeration != null && inetAddressEnumeration.hasMoreElements(); ) {
                        InetAddress inetAddress = inetAddressEnumeration.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return ipIntToString(wifiInfo.getIpAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取IMEI
     */
    @Deprecated
    public static String getImei(Context context) {
        // Without READ_PHONE_STATE, "" is returned before the telephony service is looked up.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mImei = "";
        try {
            // Picks one of the two TelephonyHelper calls by API level; a null result or an
            // exception ends as "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mImei = TelephonyHelper.a(telephonyManager);
            } else {
                if (TextUtils.isEmpty(mImei)) {
                    mImei = TelephonyHelper.b(telephonyManager);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mImei == null ? "" : mImei;
    }

    //这里是用UUID(保存至SharePreference)的值替换掉imei的值作为设备唯一标示来使用
    public static String getNewUUID(Context context) {
        if (context == null) {
            return "";
        }
        final SharedPreferences preferences = context.getSharedPreferences("uc_uuid", Context.MODE_PRIVATE);
        return preferences.getString("uc_uuid_new", "");
    }

    public static String getOs() {
        return Build.VERSION.RELEASE;
    }

    public static void removeNewUUID(Context context) {
        if (context == null) {
            return;
        }
        final SharedPreferences preferences = context.getSharedPreferences("uc_uuid", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove("uc_uuid_new");
        editor.apply();
    }

    public static void saveNewUUID(Context context, String uuid) {
        if (context == null) {
            return;
        }
        final SharedPreferences preferences = context.getSharedPreferences("uc_uuid", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("uc_uuid_new", uuid);
        editor.apply();
    }

    @Deprecated
    private static String loadOrCreateUuid(Context context) {
        String suuid;
        final SharedPreferences preferences = context.getSharedPreferences("uc_uuid", Context.MODE_PRIVATE);
        suuid = preferences.getString("uuid", "");
        if (TextUtils.isEmpty(suuid)) {
            final UUID uuid = UUID.randomUUID();
            if (uuid != null) {
                suuid = uuid.toString();
            } else {
                suuid = "uc_uuid";
            }
        }
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("uuid", suuid);
        editor.apply();
        return suuid;
    }

}
