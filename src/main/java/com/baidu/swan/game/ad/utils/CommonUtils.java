/*
 * Static helpers for the ad code that build request ids, read cookie values, convert between dp
 * and px, report screen size, device, OS and app details, blend and format colors, and turn URL
 * strings into Uri objects. The screen-related methods share one DisplayMetrics, cached from the
 * app runtime context on first use, so every later call sees the values loaded then. Device and
 * app details come from Build fields, the package manager and the injected ad helper.
 */
package com.baidu.swan.game.ad.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    /**
     * Filled once by initDisplayMetrics and never reset; it stays null while no context is
     * available, and the screen helpers then return 0.
     */
    private static DisplayMetrics sDisplayMetrics;

    /**
     * Joins the fixed prefix "38", the ten characters at indices 4 to 13 of the encoded current
     * time, and the first four CUID characters into a 16-character id. The encoded string needs at
     * least 14 characters and the CUID at least 4, or substring throws.
     */
    public static String buildRequestId() {
        long timestamp = System.currentTimeMillis();
        StringBuilder uniqueBuilder = new StringBuilder();
        AdBase64 adBase64 = new AdBase64();
        String encodeTimestamp = adBase64.encode(String.valueOf(timestamp));
        String randomIdStr = encodeTimestamp.substring(4, 14);
        String cuid = SwanAdRuntime.createAdHelper().getCUID();
        String uidStr = cuid.substring(0, 4);
        uniqueBuilder.append("38");
        uniqueBuilder.append(randomIdStr);
        uniqueBuilder.append(uidStr);
        return uniqueBuilder.toString();
    }

    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Splits on ';', trims each pair and matches the exact key. For "a=1; b=x=y" and key "b", the
     * pair splits into three parts, so everything after "b=" is returned whole as "x=y". Pairs
     * without '=' are skipped, and an empty cookie or no match gives null.
     */
    public static String getCookieValue(String cookie, String key) {
        if (!TextUtils.isEmpty(cookie)) {
            String[] cookies = cookie.split(";");
            for (String s : cookies) {
                String value = s.trim();
                String[] values = value.split("=");
                if (values.length >= 2) {
                    String keyV = values[0];
                    if (TextUtils.equals(key, keyV)) {
                        if (values.length == 2) {
                            return values[1];
                        }
                        return value.substring(keyV.length() + 1);
                    }
                }
            }
            return null;
        }
        return null;
    }

    public static boolean hasNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Truncates toward zero, so 10 dp at density 2.75 gives 27 px.
     */
    public static int dpToPx(float dp) {
        Context context = AppRuntime.getAppContext();
        float density = getDensity(context);
        return (int) (dp * density);
    }

    public static int pxToDp(float px) {
        Context context = AppRuntime.getAppContext();
        float density = getDensity(context);
        return (int) (px / density);
    }

    /**
     * Reads the density from the shared cached metrics, which are loaded through the app runtime
     * context, and returns 0 if they could not be loaded.
     */
    public static float getDensity(Context context) {
        initDisplayMetrics(AppRuntime.getAppContext());
        if (sDisplayMetrics != null) {
            return sDisplayMetrics.density;
        }
        return 0.0f;
    }

    private static void initDisplayMetrics(Context context) {
        if (sDisplayMetrics == null) {
            Context appContext = AppRuntime.getAppContext();
            if (appContext != null) {
                context = appContext;
            }
            if (context == null) {
                return;
            }
            sDisplayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static int getDisplayWidth(Context context) {
        initDisplayMetrics(AppRuntime.getAppContext());
        if (sDisplayMetrics != null) {
            return sDisplayMetrics.widthPixels;
        }
        return 0;
    }

    public static int getDisplayHeight(Context context) {
        initDisplayMetrics(AppRuntime.getAppContext());
        if (sDisplayMetrics != null) {
            return sDisplayMetrics.heightPixels;
        }
        return 0;
    }

    public static boolean isInBaiduBox() {
        String hostName = SwanAdRuntime.createAdHelper().getHostName();
        return TextUtils.equals("baiduboxapp", hostName);
    }

    /**
     * A missing model becomes "NUL", and underscores are replaced by hyphens; the version and
     * manufacturer helpers do the same.
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "NUL";
        }
        return model.replace("_", "-");
    }

    public static String getSystemVersion() {
        String sysVersion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(sysVersion)) {
            sysVersion = "0.0";
        }
        return sysVersion.replace("_", "-");
    }

    /**
     * Returns the empty string if the package manager does not know the app's own package.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            Context context = AppRuntime.getAppContext();
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionName;
        }
    }

    public static String getPackageName() {
        Context context = AppRuntime.getAppContext();
        return context.getPackageName();
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "NUL";
        }
        return manufacturer.replace("_", "-");
    }

    /**
     * Interpolates each ARGB channel linearly and truncates the result. At degree 0.5 from opaque
     * black to opaque white, red becomes (int)(0 + 255 * 0.5) = 127. Degrees outside 0 to 1 are
     * clamped to the end colors.
     */
    public static int blendColor(float degree, int startColor, int endColor) {
        if (startColor == endColor) {
            return startColor;
        }
        if (degree <= 0.0f) {
            return startColor;
        }
        if (degree >= 1.0f) {
            return endColor;
        }
        int r1 = Color.red(startColor);
        int b1 = Color.blue(startColor);
        int g1 = Color.green(startColor);
        int a1 = Color.alpha(startColor);
        int r2 = Color.red(endColor);
        int b2 = Color.blue(endColor);
        int g2 = Color.green(endColor);
        int a2 = Color.alpha(endColor);
        int a = (int) (a1 + ((a2 - a1) * degree));
        int r = (int) (r1 + ((r2 - r1) * degree));
        int g = (int) (g1 + ((g2 - g1) * degree));
        int b = (int) (b1 + ((b2 - b1) * degree));
        return Color.argb(a, r, g, b);
    }

    /**
     * Alpha 0.5 rounds to 128, which is hex "80", giving "#80" plus colorHex as given. Alpha 0.02
     * rounds to 5 and is padded to "05". Alpha 2 gives 510, which is "1fe" and not two digits, so
     * the empty string is returned.
     */
    public static String toAlphaColorHex(float alpha, String colorHex) {
        String hex = Integer.toHexString(Math.round(255.0f * alpha));
        String alphaHex = hex.length() < 2 ? "0" + hex : hex;
        if (alphaHex.length() == 2) {
            return "#" + alphaHex + colorHex;
        }
        return "";
    }

    /**
     * Keeps http, https, file and res URLs as they are and turns an absolute path such as
     * /sdcard/a.png into a file Uri. It returns null for empty input or any other string, such as
     * a relative path.
     */
    public static Uri parseUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://") && !url.startsWith("res:/")) {
            if (url.startsWith("/")) {
                return Uri.fromFile(new File(url));
            }
            return null;
        }
        return Uri.parse(url);
    }
}
