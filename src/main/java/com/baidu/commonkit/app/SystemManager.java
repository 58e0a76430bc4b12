/*
 * Keeps one static Context, set by init, and fetches the window, connectivity, alarm and package
 * services from it. Every getter dereferences that context, so init must run first; the context is
 * stored as given rather than converted to the application context as ResourcesManager does.
 */
package com.baidu.commonkit.app;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;

public class SystemManager {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	public static WindowManager getWindowManager() {
		return (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
	}

	public static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static PackageManager getPackageManager() {
		return sContext.getPackageManager();
	}

	public static AlarmManager getAlarmManager() {
		return (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
	}
}
