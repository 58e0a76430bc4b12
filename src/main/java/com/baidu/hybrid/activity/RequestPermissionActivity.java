/*
 * Runs a permission prompt for the hybrid layer. onCreate takes the permissions either from a
 * serialized PermissionDataModel extra or from a plain "permissions" string array. On API 23 and
 * later it asks the system for them; on older releases it finishes at once.
 * onRequestPermissionsResult collects the denied permissions and finishes if there are none.
 * Otherwise it shows an AlertDialog whose confirm button opens this app's system settings page and
 * whose cancel button closes everything. The request code tells the result handler which source
 * started the request.
 */
package com.baidu.hybrid.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import com.baidu.hybrid.model.PermissionDataModel;
import com.baidu.hybrid.utils.AlertDialog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestPermissionActivity extends Activity {
    /**
     * Request code for the plain array extra; denials from this request get the generic dialog
     * text built from nameMap.
     */
    private static final int REQ_CODE_REQUEST_PERMISSIONS = 1000;

    /**
     * Request code for the model extra; denials from this request can use the model's own denied
     * title and message.
     */
    private static final int REQ_CODE_REQUEST_MODEL = 1001;

    /**
     * Set only when the intent carries the model extra, and null otherwise; the result handler
     * checks it before use.
     */
    private PermissionDataModel model;

    /**
     * Filled by setData before any request is made, so it exists when the result callback reads
     * it; maps three platform permissions to display names.
     */
    private HashMap<String, String> nameMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero enter and exit animations, so this helper activity appears without a visible
        // transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // This activity's own window ignores touches; it only hosts the system prompt and the
        // dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Bundle bundle = getIntent().getExtras();
        // The model extra takes precedence over the plain array when both are present.
        if (getIntent().hasExtra("permissions_extra_model")) {
            model = (PermissionDataModel) getIntent()
                    .getSerializableExtra("permissions_extra_model");
            String[] mPermissions = model.getPermissions();
            if (mPermissions == null || mPermissions.length == 0) {
                return;
            }
            // Must run before requestPermissions so that nameMap is ready when
            // onRequestPermissionsResult runs.
            setData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(mPermissions, REQ_CODE_REQUEST_MODEL);
            } else {
                finish();
            }
        } else if (bundle != null) {
            String[] mPermissions = bundle.getStringArray("permissions");
            if (mPermissions == null || mPermissions.length == 0) {
                return;
            }
            setData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(mPermissions, REQ_CODE_REQUEST_PERMISSIONS);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> permissionList = new ArrayList<>();
        String permissionName = "";
        boolean hasGetPermissionName = false;
        // Example: permissions [CAMERA, RECORD_AUDIO] with results [granted, denied] give
        // permissionList [RECORD_AUDIO] and a name taken from CAMERA. Only the first permission is
        // looked up in nameMap; an unmapped first permission leaves the name empty.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permissionList.add(permission);
            }
            if (!hasGetPermissionName) {
                if (nameMap.containsKey(permission)) {
                    permissionName = nameMap.get(permission);
                }
                hasGetPermissionName = true;
            }
        }
        if (permissionList.isEmpty()) {
            //代表permission allow
            finish();
        } else {
            final AlertDialog dialog = new AlertDialog(this);
            // Model text is used only for the model request code; a null model falls back to the
            // generic text.
            if (requestCode == REQ_CODE_REQUEST_MODEL && model != null) {
                dialog.setConfirmBtn("去设置")
                        .setCancelBtn("取消")
                        .setTitle(model.getDeniedTitle())
                        .setMessage(model.getDeniedMessage())
                        .setLeft(true);
            } else {
                dialog.setConfirmBtn("去设置")
                        .setCancelBtn("取消")
                        .setTitle("开启" + permissionName + "权限")
                        .setMessage("开启" + permissionName + "权限，请先开启" + permissionName + "权限")
                        .setLeft(true);
            }

            dialog.setListener(new AlertDialog.OnClickListener() {
                @Override
                public void onConfirmClick() {
                    // Opens this package's details page in system settings; the activity finishes
                    // right after starting it, so request code 10 gets no result handling here.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:" + RequestPermissionActivity.this.getPackageName()));
                    RequestPermissionActivity.this.startActivityForResult(intent, 10);
                    RequestPermissionActivity.this.finish();
                }

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                    RequestPermissionActivity.this.finish();
                }
            });

            // A failure while showing the dialog is caught and printed, so the permission callback
            // does not throw.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setData() {
        nameMap = new HashMap<>();
        nameMap.put(Manifest.permission.CAMERA, "相机");
        nameMap.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        nameMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "相册");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent on to PushAutoTrackHelper after the framework handling.
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
