/*
 * Lazy singleton that holds a screen size set by callers and the last network type it looked up.
 * Static helpers report OS version support and external storage state, and instance getters wrap
 * Build and Environment values. getNetworkState tells only Wi-Fi from non-Wi-Fi, while
 * isNetworkAvaible checks for an actual connection.
 */
package com.baidu.blink.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

public class DeviceInfo {

    private static final String TAG = "DeviceInfo";
    
    private static DeviceInfo instance;
    private int screenW;
    private int screenH;

    /**
     * 手机网络状态
     */
    public static final int NETWORK_TYPE_WIFI = 0x00;
    public static final int NETWORK_TYPE_MOBILE = 0x01;
    /**
     * Keeps the last type found. Before any lookup it is 0, which equals NETWORK_TYPE_WIFI.
     */
    private int networkState;

    
    private String deviceId;

    public static DeviceInfo getInstance() {
        if (null == instance) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public int getScreenW() {
        return screenW;
    }

    public int getScreenH() {
        return screenH;
    }

    public void setScreenSize(int w, int h) {
        screenW = w;
        screenH = h;
    }

    /**
     * With a null context, returns the cached value. Otherwise Wi-Fi connected or connecting gives
     * WIFI, and every other state, including no network at all, gives MOBILE.
     */
    public int getNetworkState(Context context) {
        NetworkInfo networkInfo_wifi;

        if (null == context) {
            return networkState;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        networkInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo_wifi.getState() == NetworkInfo.State.CONNECTED ||
            networkInfo_wifi.getState() == NetworkInfo.State.CONNECTING) {

            networkState = NETWORK_TYPE_WIFI;

        } else {

            networkState = NETWORK_TYPE_MOBILE;
        }

        return networkState;
    }

    public boolean isWifiConnected(Context context) {
        // Because connecting counts as Wi-Fi in getNetworkState, this is true while Wi-Fi is still
        // connecting.
        return getNetworkState(context) == NETWORK_TYPE_WIFI;
    }

    /**
     * Any exception leaves the states null and the result false. Mobile is read first; missing
     * mobile network info leaves its state null and Wi-Fi is still read. Unlike getNetworkState, a connecting state counts
     * as unavailable here.
     */
    public boolean isNetworkAvaible(Context context) {
        NetworkInfo.State stateWifi = null;
        NetworkInfo.State stateMObile = null;
        try {
            ConnectivityManager mgrConn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = mgrConn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                stateMObile = mobileInfo.getState();
            }
            stateWifi = mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Exception e) {

        }
        if (stateMObile == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return (stateWifi == NetworkInfo.State.CONNECTED);

    }

  //判断操作系统版本是否支持Push功能
    public static boolean isPushSupported() {
        // FROYO is API level 8.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

  //判断操作系统版本是否支持C2DM功能
    public static boolean isC2DMSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }


    /**判断是否有外存卡
     * @return 有:true, 无:false
    * */
    public static boolean hasSdCard() {
       // Only MEDIA_MOUNTED counts, so a card mounted read-only gives false.
       return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**获取SD卡镜像的路径
     *
     * @return path 路径
     */
    public String getSDPath() {
        if (hasSdCard()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    /**获得SDK (Android 1.5 : 3)
     *
     * @return SDK 版本
     */
    public String getSDKVersion() {
        // Build.VERSION.SDK is the API level as a string; the int form is below.
        return Build.VERSION.SDK;
    }

    /**获得SDK (Android 1.5 : 3)
     *
     * @return SDK 版本
     */
    public int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     *
     * @return 系统版本
     */
    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**获取手机型号
     *
     * @return type 手机型号
     */
    public String getIMEInfo() {
        // Returns Build.MODEL, the device model string.
        return Build.MODEL;
    }


 
    /**
     * 判断ID是否有效
     *
     * @param id
     * @return 有效：True，无效：False
     */
    private boolean isValidID(String id) {
        // An ID is invalid when it is null or shorter than 10 chars. It is valid as soon as any
        // char other than '0' or ':' appears. Example: "00:00:00:00" gives false, and
        // "00:00:00:01" gives true.
        if (null == id || id.length() < 10) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            if (id.charAt(i) != '0' && id.charAt(i) != ':') {
                return true;
            }
        }
        return false;
    }


}
