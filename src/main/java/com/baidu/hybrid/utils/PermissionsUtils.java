/*
 * Checks which runtime permissions an Activity still lacks and guides the user toward granting
 * them, through the custom AlertDialog, RequestPermissionActivity or the system app-details
 * settings screen. requirePermissions keeps one piece of state in the Activity's own preferences.
 * The first call for a model's TAG stores a marker and shows the rationale dialog; later calls for
 * that TAG find the marker and show the go-to-settings dialog instead. Results return to the
 * calling Activity's onActivityResult under REQ_CODE_REQUEST_SETTING or
 * REQ_CODE_REQUEST_PERMISSION_ACTIVITY, and the caller has to tell these apart.
 */
package com.baidu.hybrid.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.baidu.hybrid.activity.RequestPermissionActivity;
import com.baidu.hybrid.model.PermissionDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Android6.0或向上权限请求的工具类
 */

public class PermissionsUtils {

    /**
     * Request code for the app-details settings screen. checkPermissions(..., true) also uses it
     * when starting RequestPermissionActivity, so both results come back under this value.
     */
    public static final int REQ_CODE_REQUEST_SETTING = 10;
    /**
     * Request code used only when requirePermissions starts RequestPermissionActivity with a whole
     * PermissionDataModel.
     */
    public static final int REQ_CODE_REQUEST_PERMISSION_ACTIVITY = 11;
    /**
     * Extra key carrying a String[] of the still-denied permissions to RequestPermissionActivity.
     */
    public static final String PERMISSIONS_INTENT_EXTRA = "permissions";
    /**
     * Extra key carrying the PermissionDataModel itself, which putExtra can only accept as a
     * Parcelable or Serializable.
     */
    public static final String PERMISSIONS_INTENT_MODEL = "permissions_extra_model";

    /**
     * 检测该权限是否已经被允许
     */

    public static List<String> checkPermissions(Activity activity, String[] permissions) {
        // Holds only the denied permissions, in input order. An empty result means either all were
        // granted or none were asked for, and callers cannot tell these two cases apart.
        List<String> prohibidPermissions = new ArrayList<>();
        if (permissions == null || permissions.length == 0) {
            return prohibidPermissions;
        }
        // From API 23 grants are checked at runtime through the Activity. Below it permissions are
        // granted at install time, so the application context's check reflects the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //check if permission available
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    prohibidPermissions.add(permission);
                }
            }
        } else {
            //check <6.0
            for (String permission : permissions) {
                if (activity.getApplicationContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    prohibidPermissions.add(permission);
                }
            }
        }
        return prohibidPermissions;
    }

    /**
     * 获取权限的弹窗文案及入口
     */
    public static void requirePermissions(final Activity activity, final PermissionDataModel model) {
        // A stored non-empty value under the model's TAG means the rationale was already shown
        // once, so this branch sends the user to system settings instead of asking again.
        if (PreferenceUtils.containsActivityKey(activity, model.getTAG())) {
            //拒绝并不再询问
            final AlertDialog dialog = new AlertDialog(activity);
            dialog.setConfirmBtn("去设置").setCancelBtn("取消").setTitle(model.getDeniedTitle()).setMessage(model.getDeniedMessage()).setLeft(true).setListener(new AlertDialog.OnClickListener() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    // Opens this app's details page in system settings, and the result returns
                    // under REQ_CODE_REQUEST_SETTING.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, REQ_CODE_REQUEST_SETTING);
                }
            }).show();

        } else {
            // Marks the TAG before the dialog is shown, so even if the user cancels, the next call
            // takes the settings branch.
            PreferenceUtils.putActivityString(activity, model.getTAG(), "onChecked");
            final AlertDialog dialog = new AlertDialog(activity);
            dialog.setSingleConfirmBtn("确定").setTitle(model.getRationaleTitle()).setMessage(model.getRationaleMessage()).setLeft(true).setListener(new AlertDialog.OnClickListener() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    // Re-checks the grants at the moment the user confirms, since they may have
                    // changed while the dialog was open. Below API 23 this handler starts nothing.
                    List<String> prohibidPermissions = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //检测是否每个权限均被允许了
                        for (String per : model.getPermissions()) {
                            if (activity.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                                prohibidPermissions.add(per);
                            }
                        }
                        // RequestPermissionActivity is started only when something is still
                        // denied, and it receives the whole model rather than the denied subset.
                        if (prohibidPermissions.size() != 0) {
                            //当个别权限未允许时，跳出选项弹窗
                            Intent intent = new Intent(activity, RequestPermissionActivity.class);
                            intent.putExtra(PERMISSIONS_INTENT_MODEL, model);
                            activity.startActivityForResult(intent, REQ_CODE_REQUEST_PERMISSION_ACTIVITY);
                        }
                    }
                }
            }).show();

        }
    }

    /**
     * 权限允许检测及跳转
     */
    public static boolean checkPermissions(final Activity activity, String[] requestPermissions, boolean start) {
        // A null or empty request counts as fully granted.
        if (requestPermissions == null || requestPermissions.length == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> prohibidPermissions = new ArrayList<>();
            //检测是否每个权限均被允许了
            for (String per : requestPermissions) {
                if (activity.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    prohibidPermissions.add(per);
                }
            }
            if (prohibidPermissions.size() == 0) {
                return true;
            }
            // With start false the method only reports. With true it also launches the request
            // screen but still returns false, because the outcome arrives later through
            // onActivityResult.
            if (start) {
                //当个别权限未允许时，跳出选项弹窗
                Bundle bundle = new Bundle();
                // Copies the denied list into the String[] form carried by
                // PERMISSIONS_INTENT_EXTRA.
                String[] trans = new String[prohibidPermissions.size()];
                for (int i = 0; i < prohibidPermissions.size(); i++) {
                    trans[i] = prohibidPermissions.get(i);
                }
                bundle.putStringArray(PERMISSIONS_INTENT_EXTRA, trans);
                Intent intent = new Intent(activity, RequestPermissionActivity.class);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, REQ_CODE_REQUEST_SETTING);
            }
            return false;
        } else {
            //check <6.0
            Map<String, String> permissionList = new HashMap<>();
            permissionList.put(Manifest.permission.CAMERA, "相机");
            permissionList.put(Manifest.permission.RECORD_AUDIO, "麦克风");
            permissionList.put(Manifest.permission.READ_EXTERNAL_STORAGE, "相册");

            // Below API 23 only the first denied permission gets a dialog. The method returns
            // false right after showing it and leaves later permissions unchecked.
            for (String permission : requestPermissions) {
                if (activity.getApplicationContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    final AlertDialog dialog = new AlertDialog(activity);
                    String permissionName = "";
                    if (permissionList.containsKey(permission)) {
                        permissionName = permissionList.get(permission);
                    }
                    dialog.setConfirmBtn("去设置").setCancelBtn("取消").setTitle("开启" + permissionName + "权限").setMessage("开启" + permissionName + "权限，请先开启" + permissionName + "权限").setListener(new AlertDialog.OnClickListener() {
                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, REQ_CODE_REQUEST_SETTING);
                        }
                    }).show();
                    return false;
                }
            }
        }

        return true;
    }


}
