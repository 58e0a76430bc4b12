/*
 * Answers a JS query about camera and microphone access. Requested type names map to Android
 * permissions, each is checked, and the results go back through the callback as an ordered array
 * of 0/1 flags. If anything is missing, two preference keys pick the path. The first time, an
 * explanation dialog is shown before the system request. On later calls the request is made
 * directly. Once any request has been denied, a dialog pointing to the app settings is shown and
 * the current flags are returned without asking again. The request callbacks update the same
 * `statuses` map in place before replying.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.baidu.mobilecache.permission.Acp;
import com.baidu.mobilecache.permission.AcpListener;
import com.baidu.mobilecache.permission.AcpOptions;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionDialogUtils;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidubce.util.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySystemAccessAction extends BaseAction {
    /**
     * Preference key that marks the explanation dialog as already shown, so later calls skip it.
     */
    private static final String permissionLogTag = QuerySystemAccessAction.class.getSimpleName() + "-permission";

    @Override
    public void doAction(final HybridContainer container, JSONObject param,
                         final AsyncCallback callback, Component component, String jsFunctionPath) {
        super.doAction(container, param, callback, component, jsFunctionPath);
        final Activity context = container.getActivityContext();
        // Built on every call; its keys are the type names JS may send, and its labels feed the
        // settings dialog.
        final HashMap<String, AccessInfo> map = new HashMap<>();
        map.put("camera", new AccessInfo(Manifest.permission.CAMERA, "相机"));
        map.put("microphone", new AccessInfo(Manifest.permission.RECORD_AUDIO, "麦克风"));
        try {
            /*
             * accessList参数为String数组，members为camera或microphone
             */
            JSONArray accessJsonArray = param.getJSONArray("accessList");
            if (accessJsonArray == null || accessJsonArray.length() == 0) {
                return;
            }
            /*
             * businessId为业务标记，该参数为"certificated"时走实人认证的权限逻辑
             */
            final boolean isCertificated = (param.opt("businessId") != null && "certificated".equals(param.opt("businessId")));
            boolean allGranted = true;
            // Insertion order is kept, so the returned array follows the request order. A repeated
            // type overwrites its entry but keeps its first position, so ["camera","camera"]
            // yields one flag.
            final LinkedHashMap<String, AccessStatus> statuses = new LinkedHashMap<>();
            for (int i = 0; i < accessJsonArray.length(); i++) {
                String accessType = accessJsonArray.getString(i);
                String accessPermission = "";
                if (map.containsKey(accessType)) {
                    accessPermission = map.get(accessType).permission;
                }
                // An unknown type gets no entry and no flag in the reply, but it still sets
                // `allGranted` false and forces the permission flow.
                if (StringUtils.isEmpty(accessPermission)) {
                    allGranted = false;
                    Log.d("QuerySystemAccessAction", "access not found in map:AccessType");
                    continue;
                }
                statuses.put(accessType, new AccessStatus(accessPermission,0));
                // status：0未授权，1已授权
                if (ActivityCompat.checkSelfPermission(container.getActivityContext(), accessPermission)
                        == PackageManager.PERMISSION_GRANTED) {
                    statuses.get(accessType).status = 1;
                } else {
                    allGranted = false;
                }
            }
            // When every requested permission is already held, the flags are returned at once with
            // no dialog.
            if (allGranted) {
                notifyStatuses(statuses, callback);
            } else {
                // This key is written as "denied" only in `onDenied`. Once set, every later call
                // with a missing permission goes to the settings-guide branch.
                String permissionChecked = PreferencesUtil.getString("QuerySystemAccessAction", "");
                if (StringUtils.isEmpty(permissionChecked)) {
                    // The explanation dialog was already shown once, so the system request is made
                    // directly.
                    if (PreferencesUtil.contains(permissionLogTag)) {
                        requestPermissions(container.getActivityContext(), statuses, callback);
                    } else {
                        // Written before the dialog appears, so the explanation is shown at most
                        // once even if the dialog's button is never pressed.
                        PreferencesUtil.putString(permissionLogTag, "onChecked");
                        if (isCertificated) {
                            String message = "1.".concat(context.getString(R.string.tip_face_auth_1))
                                    .concat("\n2.").concat(context.getString(R.string.tip_face_auth_2));
                            PermissionDialogUtils.showPermissionDialog(context, message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(container.getActivityContext(), statuses, callback);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                        } else {
                            String permissionTips = "为保证该功能正常使用，请允许爱番番获取";
                            // Only one permission is named: camera if it was requested, otherwise
                            // microphone, so a request for both mentions only the camera.
                            if (statuses.containsKey("camera")) {
                                permissionTips = permissionTips.concat("照相机权限");
                            } else if (statuses.containsKey("microphone")) {
                                permissionTips = permissionTips.concat("麦克风权限");
                            }
                            PermissionDialogUtils.showPermissionDialog(context, permissionTips, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(container.getActivityContext(), statuses, callback);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                        }
                    }
                } else {
                    // The guide dialog is shown and the current flags are sent back right away;
                    // later changes made in settings are not reported to this call.
                    showPermissionGuide(container.getActivityContext(), map, statuses, isCertificated);
                    notifyStatuses(statuses, callback);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Sends `{accessList: [flags]}` in map order; the type names are not included, so JS must
     * match by position. For example, a request for ["microphone","camera"] with only the camera
     * granted returns [0,1]. An empty map sends no callback at all.
     */
    private void notifyStatuses (HashMap<String, AccessStatus> statuses, AsyncCallback callback) {
        if (statuses == null || statuses.size() == 0) {
            return;
        }
        JSONArray accessArray = new JSONArray();
        JSONObject param = new JSONObject();
        try {
            for (Map.Entry<String, AccessStatus> e: statuses.entrySet()) {
                accessArray.put(e.getValue().status);
            }
            param.put("accessList", accessArray);
            callback.callback(NativeResponse.success(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the list into an array; null or empty gives a zero-length array.
     */
    private String[] toStringArray(List<String> list) {
        if (list == null || list.size() == 0) {
            return new String[0];
        }
        String [] arrays = new String[list.size()];
        for (int i = 0; i < list.size(); i ++){
            arrays[i] = list.get(i);
        }
        return arrays;
    }

    /**
     * Requests only the entries whose flag is still 0. If none are 0, an empty array is passed on.
     */
    private void requestPermissions(Context context, final LinkedHashMap<String, AccessStatus> statuses,
                                    final AsyncCallback callback) {
        if (statuses == null || statuses.size() == 0) {
            return;
        }
        final List<String> permissions = new ArrayList<>();
        for (Map.Entry<String, AccessStatus> permission : statuses.entrySet()){
            if (permission.getValue().status == 0) {
                permissions.add(permission.getValue().permission);
            }
        }
        String[] permissionArray = toStringArray(permissions);
        AcpOptions acpOptions = new AcpOptions.Builder()
                .setPermissions(permissionArray)
                .setDialogCancelable(false)
                .build();
        Acp.getInstance(context).request(acpOptions, new AcpListener() {
            @Override
            public void onGranted() {
                Log.d("QuerySystemAccessAction", "access permission granted");
                // Full grant sets every pending flag to 1 before replying.
                for (Map.Entry<String, AccessStatus> permission : statuses.entrySet()){
                    if (permission.getValue().status == 0) {
                        permission.getValue().status = 1;
                    }
                }
                notifyStatuses(statuses, callback);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                Log.d("QuerySystemAccessAction", "access permission denied");
                // Recording the denial moves all later calls with a missing permission to the
                // settings-guide branch.
                PreferencesUtil.putString("QuerySystemAccessAction", "denied");
                for (Map.Entry<String, AccessStatus> permission : statuses.entrySet()){
                    // Pending entries that are not in the denied list are treated as granted, so a
                    // partial denial still reports the permissions the user allowed.
                    if (permission.getValue().status == 0 && !deniedPermissions.contains(permission.getValue().permission)) {
                        permission.getValue().status = 1;
                    }
                }
                notifyStatuses(statuses, callback);
            }
        });
    }

    /**
     * Chooses a title and message for a dialog that sends the user to the app settings; both
     * buttons record the click, and only the positive one opens settings.
     */
    private void showPermissionGuide(final Context context, HashMap<String, AccessInfo> accessMap
            , LinkedHashMap<String, AccessStatus> statuses, boolean isCertificated) {
        if (statuses == null || statuses.size() == 0) {
            Log.d("QuerySystemAccessAction", "access not found in map:AccessType");
            return;
        }
        String accessLabel = "";
        String msg = "";
        String title = "";
        if (isCertificated) {
            // A type that is absent from statuses was not requested and counts as granted here.
            boolean hasMicrophonePermission = statuses.containsKey("microphone") ? statuses.get("microphone").status == 1 : true;
            boolean hasCameraPermission = statuses.containsKey("camera") ? statuses.get("camera").status == 1 : true;
            // If both permissions are missing, both are named. Otherwise, with the camera granted
            // the microphone is asked for, and in the remaining case the camera.
            if (!hasCameraPermission && !hasMicrophonePermission) {
                title = "开启相机和麦克风权限";
                msg = "实人认证需要进行视频录制，请先开启相机和麦克风权限";
            } else if (hasCameraPermission) {
                title = "开启麦克风权限";
                msg = "实人认证需要进行视频录制，请先开启麦克风权限";
            } else {
                title = "开启相机权限";
                msg = "实人认证需要进行视频录制，请先开启相机权限";
            }
        } else {
            // Takes the label of the last ungranted entry in request order. If none is ungranted,
            // the label stays empty. Every key in `statuses` came from `accessMap`, so the lookup
            // finds an entry.
            for (Map.Entry<String, AccessStatus> e: statuses.entrySet()) {
                if (e.getValue().status == 0) {
                    accessLabel = accessMap.get(e.getKey()).label;
                }
            }
            title = "开启"+ accessLabel + "权限";
            msg = "请先前往设置中心开启" + accessLabel +"权限";
        }

        new CustomAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        openAppSettings(context);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                })
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * Builds an intent for this app's details page in system settings. The new-task flag is set
     * first because the context passed in need not be an activity.
     */
    public static void openAppSettings (Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the application-details settings action with a package URI; the
        // second branch covers API 8 and below by naming the settings class directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings","com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Pairs an Android permission name with the label shown in the settings dialog.
     */
    private static class AccessInfo {
        public String permission;
        public String label;

        public AccessInfo(String permission, String label) {
            this.permission = permission;
            this.label = label;
        }
    }

    /**
     * Holds one requested permission and its mutable flag. The permission callbacks change the
     * flag in place, and `notifyStatuses` reads it afterwards.
     */
    private static class AccessStatus {
        public String permission;
        public Integer status;

        public AccessStatus(String permission, Integer value) {
            this.permission = permission;
            this.status = value;
        }
    }

}
