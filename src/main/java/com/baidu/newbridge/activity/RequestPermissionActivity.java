/*
 * Runs a runtime permission request from any Context. It starts itself with the permission names
 * and request code as extras, asks the system in onCreate or onNewIntent, passes the result to
 * Permissions.onRequestPermissionsResult and then finishes.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.baidu.newbridge.update.Permissions;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class RequestPermissionActivity extends Activity {

    static public void launchPermissionRequest(Context context,
                                               String[] permissions,
                                               int requestCode) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra("permsToRequest", permissions);
        intent.putExtra("requestCode", requestCode);
        // Needed because the caller's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance has saved state and skips this, so the same request is not asked
        // twice.
        if (savedInstanceState == null) {
            requestFromIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        requestFromIntent(intent);
    }

    private void requestFromIntent(Intent intent) {
        String[] permsToRequest = intent.getStringArrayExtra("permsToRequest");
        // A missing request code reads as -1.
        int requestCode = intent.getIntExtra("requestCode", -1);

        ActivityCompat.requestPermissions(this, permsToRequest, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
