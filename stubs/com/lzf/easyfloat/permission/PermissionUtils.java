// Stand-in for EasyFloat's PermissionUtils: whether the app may draw over other apps. The system's settings screen is not opened here; a request answers with the permission as it stands.
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

public class PermissionUtils {

    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Activity activity, OnPermissionResult result) {
        if (result != null) {
            result.permissionResult(checkPermission(activity));
        }
    }
}
