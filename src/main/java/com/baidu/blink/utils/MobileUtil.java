/*
 * Static Android helpers that read build fields, package version info, screen size and the
 * telephony device id, hide the soft keyboard, pre-measure views and produce MD5 hex strings.
 * Version and screen values are cached in static fields that each getter fills on first use. A
 * null or zero field triggers the loader, so the getters can be called in any order, but the first
 * call needs a Context. Nothing is synchronized, so racing first calls may each run a loader; they
 * write the same values.
 */
package com.baidu.blink.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.baidu.sofire.xclient.privacycontrol.lib.TelephonyHelper;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MobileUtil {

    private static String sdCardPath;

    /**
     * 20 * 1048576 = 20,971,520 bytes, i.e. 20 MiB; public and non-final, so callers can reassign
     * it.
     */
    public static int dataSize = 20 * 1048576;

    /**
     * Zero means not loaded yet; setScreenSize fills both together.
     */
    private static int screenWidthIntPx;
    private static int screenHeightIntPx;

    private static String systemVersion;
    /**
     * Null or zero means not loaded; setVersionInfo fills all three at once, so any version getter
     * loads the others too.
     */
    private static String packageName;
    private static int versionCode;
    private static String versionName;

    //系统版本
    public static String getSystemVersion() {
        if (systemVersion == null) {
            systemVersion = android.os.Build.VERSION.RELEASE;
        }
        return systemVersion;
    }

    // 获取版本号
    public static int getVersionCode(Context context) {
        // A package whose real version code is 0 never looks cached, so every call repeats the
        // package lookup.
        if (versionCode == 0) {
            setVersionInfo(context);
        }
        return versionCode;
    }

    // 获取版本名
    public static String getVersionName(Context context) {
        if (versionName == null) {
            setVersionInfo(context);
        }
        return versionName;
    }

    // 获取包名
    public static String getPackageName(Context context) {
        if (packageName == null) {
            setVersionInfo(context);
        }
        return packageName;
    }

    // 获取包名、版本名、版本号
    public static void setVersionInfo(Context context) {
        // Assigned before the lookup, so the package name stays cached even when the lookup
        // throws; versionCode and versionName then stay unset and are retried on the next call.
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts dots before the last digit and then before the last three characters, e.g. 1234 gives
     * "123.4" and then "12.3.4", and 123 gives "1.2.3".
     */
    public static String getStringVersionCode(Context context) {
        int versionCode = getVersionCode(context);
        StringBuffer sb = new StringBuffer(String.valueOf(versionCode));
        // The two inserts must run in this order because the second offset counts the dot the
        // first one added.
        sb.insert(sb.length() - 1, ".");
        sb.insert(sb.length() - 3, ".");
        return sb.toString();
    }

    public static int getScreenWidthIntPx(Context context) {
        if (screenWidthIntPx == 0) {
            setScreenSize(context);
        }
        return screenWidthIntPx;
    }

    public static int getScreenHeightIntPx(Context context) {
        if (screenHeightIntPx == 0) {
            setScreenSize(context);
        }
        return screenHeightIntPx;
    }

    /**
     * Both dimensions come from one Display read, so either getter loads the other as well.
     */
    public static void setScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        MobileUtil.screenWidthIntPx = display.getWidth();
        MobileUtil.screenHeightIntPx = display.getHeight();
    }

    /**
     * 获取手机DisplayMetrics
     */
    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        // Not cached: each call fills a fresh DisplayMetrics from the default display.
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * @param context
     * @return 方向模式 true 随用户的场景改变方向 false 固定方向
     */
    public static boolean isUserOrientationMode(Context context) {
        // Returns true when the "setting" preferences file has no such key.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("is_user_orientation_mode", true);
    }

    //厂商
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    //sdk
    public static int getSystemSdk() {
        return Build.VERSION.SDK_INT;
    }

    //型号
    public static String getProductType() {
        return android.os.Build.MODEL;
    }

    /**
     * 关闭软件盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the call does nothing.
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 计算view 大小
     *
     * @param view
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            // Views with no layout params are measured as full width and wrap-content height.
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent spec 0 is UNSPECIFIED with size 0. An explicit pixel width therefore becomes
        // EXACTLY that width, while match-parent or wrap-content widths stay unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive height is forced; 0, match-parent and wrap-content are measured
        // UNSPECIFIED, so the view reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        // Results are read afterwards from getMeasuredWidth and getMeasuredHeight; nothing is
        // returned.
        view.measure(childWidthSpec, childHeightSpec);
    }

    private static final String TAG = "MobileUtil";

    /**
     * 手机信息
     *
     * @return 返回手机信息
     */
    public static String getMobileInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            // Static Build fields are read with get(null) and written as one "NAME=value" line
            // each.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                sb.append(field.getName() + "=" + field.get(null).toString());
                sb.append("\n");
            }
        } catch (Exception e) {
            BlkLogUtil.i(TAG, e.toString());
        }
        return sb.toString();
    }

    /**
     * 获取应用版本信息
     */
    public static String getVersionInfo(Context context) {
        try {
            // Unlike getVersionName this is not cached, and any failure returns the fixed
            // placeholder text below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            return info.versionName;
        } catch (Exception e) {
            BlkLogUtil.i(TAG, e.toString());
        }
        return "版本号未知";
    }

    private static String imei;

    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The helper is called once for the null test and again for the returned value. A
        // null-judged result becomes an empty string, and PreferenceUtil derives its key from this
        // value.
        if (JudgementUtil.isNull(TelephonyHelper.b(manager))) {
            return "";
        } else {
            return TelephonyHelper.b(manager);
        }
    }

    private static List<String> smsList;

    public static String toMd5(byte[] bytes, boolean isUpper) {
        try {
            // MD5 is a required JDK algorithm, so the checked exception is only rethrown
            // unchecked.
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);
            byte[] messageDigest = algorithm.digest();

            // A 16-byte digest becomes 32 hex characters with no separator.
            return toHexString(messageDigest, "", isUpper);

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHexString(byte[] bytes, String separator, boolean isUpper) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF turns the signed byte into 0..255, e.g. -1 gives 255 and "ff",
            // while 10 gives "a", which the next step pads to "0a".
            String s = Integer.toHexString(0xFF & aByte);
            if (isUpper) {
                s = s.toUpperCase();
            }
            if (s.length() == 1) {
                hexString.append("0");
            }
            // The separator follows every byte, including the last one.
            hexString.append(s).append(separator);
        }
        return hexString.toString();
    }
}
