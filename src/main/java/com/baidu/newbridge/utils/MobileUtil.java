/*
 * Collects device and app facts: package version details cached in static fields, a text dump of
 * the Build constants, two device identifiers, and a helper that hides the soft keyboard. The
 * version, IMEI and CUID lookups read the application's static context, so it must be set before
 * they run. getVersionName loads the version details on first use and reuses the cached name
 * afterwards.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.baidu.android.common.util.DeviceId;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.sofire.xclient.privacycontrol.lib.TelephonyHelper;

import java.lang.reflect.Field;

public class MobileUtil {
	private static String sdCardPath;
	private static String systemVersion;
	private static String packageName;
	private static String versionName;
	private static int versionCode;
	private static String imei;
	private static int screenWidthIntPx;
	private static int screenHeightIntPx;
	/**
	 * 20 * 1024 * 1024 = 20971520 bytes, i.e. 20 MiB.
	 */
	public static int dataSize = (20 * 1024 * 1024);

	public static String getVersionName() {
		// If the package lookup failed, versionName is still null, so every later call retries the
		// load.
		if (versionName == null) {
			loadVersionInfo();
		}
		return versionName;
	}

	/**
	 * Sets packageName, versionCode and versionName together from a single PackageInfo; on
	 * NameNotFoundException all three keep their previous values.
	 */
	public static void loadVersionInfo() {
		try {
			packageName = NewBridgeApplication.context.getPackageName();
			PackageInfo packInfo = NewBridgeApplication.context
					.getPackageManager().getPackageInfo(packageName,
							PackageManager.GET_CONFIGURATIONS);
			versionCode = packInfo.versionCode;
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (activity.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 获取手机系统信息
	 */
	public static String getMobileInfo() {
		StringBuffer sb = new StringBuffer();
		try {
			// Reflection reads every static field declared on Build and writes it as one
			// "name=value" line.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				Object value = field.get(null);
				// A field whose value is null throws here; the catch ends the loop and the lines
				// gathered so far are still returned.
				sb.append(field.getName() + "=" + value.toString());
				sb.append("\n");
			}
		} catch (Exception e) {
			LogUtil.i("MobileUtil", e.toString());
		}
		return sb.toString();
	}

	/**
	 * 获取软件当前版本号
	 * 
	 * @param context
	 */
	public static String getVersionInfo(Context context) {
		// This placeholder is returned unchanged when the package lookup throws.
		String versionName = "版本号未知";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			LogUtil.i("MobileUtil", e.toString());
		}
		return versionName;
	}

	public static String getImei() {
		// imei获取
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			return "";
		}
		TelephonyManager telephonyManager = (TelephonyManager) NewBridgeApplication
				.context.getSystemService(Context.TELEPHONY_SERVICE);
		// The helper's value is returned only when JudgmentUtil does not count it as null;
		// otherwise the empty string is returned.
		if (!JudgmentUtil.isNull(TelephonyHelper.b(telephonyManager))) {
			return TelephonyHelper.b(telephonyManager);
		}
		return "";
	}

	public static String getCuid() {
		try {
			return DeviceId.getCUID(NewBridgeApplication.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception from the CUID lookup falls back to this fixed value.
		return "0000";
	}
}
