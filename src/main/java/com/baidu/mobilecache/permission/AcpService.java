/*
 * Thin wrappers over the AndroidX permission helpers.
 */
package com.baidu.mobilecache.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The platform permission calls AcpManager makes.
 */
class AcpService {

    int checkSelfPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // True when the user refused before and has not chosen never to be asked again.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives asynchronously in the activity's onRequestPermissionsResult with this
        // request code.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
