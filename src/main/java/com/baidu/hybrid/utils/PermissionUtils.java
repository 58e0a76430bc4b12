/*
 * Checks one permission and, on Android M and later, requests it when it is not already granted.
 */
package com.baidu.hybrid.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {


	public static boolean requestPermissions(Activity activity, int requestCode, String permission) {
			boolean result = false;
			if (permission != null && permission.length() > 0) {
					// Returns true only if the permission is already granted; otherwise it starts
					// the system request and returns false, and the answer arrives later in the
					// activity's onRequestPermissionsResult. Before M, the granted state is
					// returned without a request, and a null or empty permission gives false.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
									return true;
							}
							activity.shouldShowRequestPermissionRationale(permission);
							activity.requestPermissions(new String[]{permission}, requestCode);
							return false;
					} else {
							result = activity.getApplicationContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
					}
			}
			return result;
	}

}
