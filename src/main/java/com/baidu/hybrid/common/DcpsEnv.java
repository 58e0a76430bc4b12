/*
 * Holds process-wide settings for the hybrid layer in static fields. init(Application, EnvType,
 * String) stores the application, environment and app key, then resolves the app name, version
 * name and screen size at once so they are cached. The HybridConfiguration overload only records
 * whether the scheme equals "bainuo". Most other members are plain static setters and getters;
 * several getters compute a value on first read and cache it in its field. There is no locking,
 * and only the HTTPS flag is volatile.
 */
package com.baidu.hybrid.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.hybrid.HybridConfiguration;
import com.baidu.hybrid.test.UnitTestOpen;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.ultranet.Log;

import java.util.Map;

public class DcpsEnv implements NoProguard {

    /**
     * Looked up on the first getNetworkType call and reused after that; it stays null if the
     * lookup fails, so the next call tries again.
     */
    private static ConnectivityManager connManager;

    public static final String UA ="AifanfanAndroid";
    /**
     * Fixed values returned by jsVersion and sdkVersion.
     */
    private static final String VERSION_JS = "4.5.0";
    private static final String VERSION_SDK = "2.7.0";

    private static Application application;


    /**
     * Zero means not measured yet; screenWidth() and screenHeight() measure again while their
     * value is zero.
     */
    private static int screenWidth;
    private static int screenHeight;

    private static boolean enableSensorSDK;


    private static EnvType envType;
    private static String appKey;
    private static String appName;
    private static String versionName;
    /**
     * Volatile so that a change made through setHttpsEnabled is seen by other threads calling
     * EnvType.getHost; it defaults to true.
     */
    private static volatile boolean enableHTTPS = true;
    private static boolean apmSampleRateSwitch;
    private static int apmSampleRate;
    private static String channelID;
    private static String cuid;
    private static String tsmcid;
    private static String loginId;
    private static boolean enableWebpProxy;
    private static Map<String, String> headerMap;
    private static String userAgent;
    private static String osInfo;
    private static String deviceType;
    private static String oldUUID;
    /**
     * Empty string rather than null until setHost is called.
     */
    private static String host = "";
    /**
     * Set only by init(HybridConfiguration) and read by isNuomi.
     */
    private static boolean isNuomi;
    //是否检测页面重定向，false为不检测
    private static boolean checkPageRedirect;
    private static final String WEBVIEW_VERSION = "TBS_X5";

    /**
     * Must run before getters that need the application; appName, versionName and initScreen are
     * called here so their results are cached right away.
     */
    public static void init(Application application, EnvType env, String key) {
        DcpsEnv.application = application;
        DcpsEnv.envType = env;
        DcpsEnv.appKey = key;
        appName();
        versionName();
        initScreen();
    }

    public static void init(HybridConfiguration param) {
        isNuomi = "bainuo".equals(param.scheme);
    }

    /**
     * Reports debug whenever Log.gdh is below Integer.MAX_VALUE.
     */
    public static boolean isDebug() {
        return Log.gdh < Integer.MAX_VALUE;
    }

    public static boolean isCheckPageRedirect() {
        return checkPageRedirect;
    }

    public static void setCheckPageRedirect(boolean checkPageRedirect) {
        DcpsEnv.checkPageRedirect = checkPageRedirect;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setHttpsEnabled(boolean enable) {
        enableHTTPS = enable;
    }

    public static boolean isHttpsEnabled() {
        return enableHTTPS;
    }

    public static void setEnableWebpProxy(boolean enableWebpProxy) {
        DcpsEnv.enableWebpProxy = enableWebpProxy;
    }

    public static boolean isEnableWebpProxy() {
        return enableWebpProxy;
    }

    public static void setEnableSensorSDK(boolean enableSensorSDK) {
        DcpsEnv.enableSensorSDK = enableSensorSDK;
    }

    public static boolean isEnableSensorSDK() {
        return enableSensorSDK;
    }

    public static void setHost(String host) {
        DcpsEnv.host = host;
    }

    public static String getHost() {
        return host;
    }

    public static boolean isApmSampleRateSwitch() {
        return apmSampleRateSwitch;
    }

    public static void setApmSampleRateSwitch(boolean apmSampleRateSwitch) {
        DcpsEnv.apmSampleRateSwitch = apmSampleRateSwitch;
    }

    public static int getApmSampleRate() {
        return apmSampleRate;
    }

    public static void setApmSampleRate(int apmSampleRate) {
        DcpsEnv.apmSampleRate = apmSampleRate;
    }

    public static EnvType getEnvType() {
        return envType;
    }

    /**
     * Uses the raw appName field, not appName(). When no channel is set or it is empty, the result
     * is "dcps:" plus the app label; for example, label "Demo" gives "dcps:Demo".
     */
    public static String channel() {
        if (TextUtils.isEmpty(channelID)) {
            return "dcps:" + appName;
        }
        return channelID;
    }

    public static void setChannelID(String channel) {
        channelID = channel;
    }

    public static String jsVersion() {
        return VERSION_JS;
    }

    public static String sdkVersion() {
        return VERSION_SDK;
    }

    /**
     * Built once from the manufacturer and model joined by a space; for example, manufacturer "X"
     * and model "Y" give "X Y".
     */
    public static String deviceType() {
        if (deviceType == null) {
            deviceType = Build.MANUFACTURER + " " + Build.MODEL;
        }
        return deviceType;
    }

    /**
     * Built once from the API level; for example, level 28 gives "SDK28".
     */
    public static String osInfo() {
        if (osInfo == null) {
            osInfo = "SDK" + Build.VERSION.SDK_INT;
        }
        return osInfo;
    }

    /**
     * Returns UA until setUserAgent supplies another value; setting null brings the default back
     * on the next read.
     */
    public static String userAgent() {
        if (userAgent == null) {
            userAgent = UA;
        }
        return userAgent;
    }

    public static void setHttpHeader(Map<String, String> params) {
        headerMap = params;
    }

    public static Map<String, String> getHttpHeader() {
        return headerMap;
    }

    public static String getLoginId() {
        return loginId;
    }

    public static void setLoginId(String loginId) {
        DcpsEnv.loginId = loginId;
    }

    public static void setUserAgent(String userAgent) {
        DcpsEnv.userAgent = userAgent;
    }

    public static void setCuid(String c) {
        cuid = c;
    }

    /**
     * Returns "" without caching when no application is stored, so a call after init can still
     * resolve the label. On NameNotFoundException the field stays null and null is returned.
     */
    public static String appName() {
        if (appName == null) {
            try {
                if (application == null) {
                    return "";
                }
                PackageManager packageManager = application.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), 0);
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appName;
    }

    /**
     * Caches the version name after the first successful lookup; only versionName is read from the
     * package info.
     */
    public static String versionName() {
        if (versionName == null) {
            try {
                versionName = application.getPackageManager()
                        .getPackageInfo(application.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Reads a string from the application's manifest meta-data. It returns null for a null
     * argument, missing meta-data, a missing key, or a failed package lookup.
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (null != info) {
                metaData = info.metaData;
            }
            if (null != metaData) {
                return metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Measures only while either dimension is zero. API 13 and later fill a Point through
     * Display.getSize; older releases use the display's width and height getters.
     */
    private static void initScreen() {
        if (screenWidth == 0 || screenHeight == 0) {
            WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point p = new Point();
                d.getSize(p);
                screenWidth = p.x;
                screenHeight = p.y;
            } else {
                screenWidth = d.getWidth();
                screenHeight = d.getHeight();
            }
        }
    }

    public static int screenWidth() {
        if (screenWidth == 0) {
            initScreen();
        }
        return screenWidth;
    }

    public static int screenHeight() {
        if (screenHeight == 0) {
            initScreen();
        }
        return screenHeight;
    }

    /**
     * Never returns null: an unset cuid becomes "" and keeps that value until setCuid replaces it.
     */
    public static String cuid() {
        if (cuid == null) {
            cuid = "";
        }
        return cuid;
    }

    public static String tsmcid() {
        return tsmcid;
    }

    public static void setTsmcid(String id) {
        tsmcid = id;
    }

    /**
     * Maps the active network to "wifi", "2G", "3G", "4G" or "non". No application, no available
     * network, an unlisted mobile subtype, another connection type, or any exception all give
     * "non"; for example, mobile subtype HSPA returns "3G".
     */
    public static String getNetworkType() {
        if (application == null) {
            return "non";
        }

        if (connManager == null) {
            ConnectivityManager connectivityManager = null;
            try {
                connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                Log.w("env", "connectivity manager init fail", e);
            }
            connManager = connectivityManager;
        }

        try {
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return "non";
            }
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case 7: // NETWORK_TYPE_1xRTT
                        return "2G";

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case 12://TelephonyManager.NETWORK_TYPE_EVDO_B
                    case 14://TelephonyManager.NETWORK_TYPE_EHRPD
                    case 3://TelephonyManager.NETWORK_TYPE_UMTS
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case 13://NETWORK_TYPE_LTE
                    case 16://NETWORK_TYPE_GSM
                        return "4G";
                    default:
                        return "non";
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "non";
        }

        return "non";
    }


    public static Context getContext() {
        return application;
    }

    /**
     * Looks up a resource id by name and type in the application's own package. It returns -1 when
     * no application is stored; getIdentifier itself returns 0 for a name it cannot find.
     */
    public static int getResource(String resName, String type) {
        Context context = DcpsEnv.getContext();
        if (context != null) {
            String pkName = context.getPackageName();
            Log.d("bridge", "--getResource------packageName=" + pkName);
            return context.getResources().getIdentifier(resName, type, pkName);
        }
        return -1;
    }

    public static String getWebviewVersion() {
        return WEBVIEW_VERSION;
    }

    public static String getPackageName() {
        // Fixed package name when there is no application or in unit tests
        if (application == null) {
            return "com.nuomi";
        }
        if (UnitTestOpen.isInUnitTest && application != null) {
            return "com.nuomi";
        }
        // Otherwise reports the stored application's real package name.
        return  application.getPackageName();
    }

    public static boolean isNuomi() {
        return isNuomi;
    }
}
