/*
 * Singleton that maps abstract access keys such as "camera" or "storage" to Android permission
 * names, checks which are not yet granted, and asks for the missing ones. startRequest registers a
 * one-shot broadcast receiver, then either answers at once or shows a prompt or launches
 * RequestAccessActivity, which broadcasts the denied permissions back to that receiver. When a
 * permission stays refused and the model has a refuse note, a dialog offers the app's system
 * settings page. Every answer reaches the callback as {"accessList":[...]}, with one 1 (granted)
 * or 0 (missing) per key, in key order. The action and broadcastReceiver fields are overwritten on
 * each startRequest call.
 */
package com.baidu.hybrid.permission;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.AlertDialog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限申请和校验管理类
 */
public class AccessManager {

    private static final String TAG = "PermissionManager";

    /**
     * Broadcast action "<package>.AccessManager"; RequestAccessActivity reads it through getAction
     * to address its result broadcast.
     */
    private String action;

    /**
     *用于存取的权限对应表
     */
    private Map<String, List<String>> permissionNamePairs;

    /**
     * Created on the first getInstance call.
     */
    private static AccessManager instance;

    /**
     * Receiver from the most recent startRequest call; unregisterBroadCastReceiver removes it.
     */
    private BroadcastReceiver broadcastReceiver;

    private AccessManager() {
    }

    /**
     * 单例访问
     */
    public static AccessManager getInstance() {
        if (instance == null) {
            instance = new AccessManager();
            // The map must exist before initNameValuePairs runs, because addRules writes into it.
            instance.permissionNamePairs = new HashMap<>();
            instance.initNameValuePairs();
        }
        return instance;
    }


    /**
     * Each key in requestModel must already have a non-empty rule; on the first unknown key it
     * logs and returns without calling the callback.
     */
    public void startRequest(final Activity activity, final RequestAccessModel requestModel, final BaseAction.AsyncCallback callback) {
        action = activity.getPackageName() + ".AccessManager";
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                List<String> refusedPermissions = intent.getStringArrayListExtra(RequestAccessActivity.EXTRA_REFUSED_PERMISSIONS);
                // A null or empty refused list means every requested permission was granted, so
                // processsResult reports 1 for every key.
                if (refusedPermissions == null || refusedPermissions.size() == 0) {
                    final JSONArray res = processsResult(requestModel, refusedPermissions);
                    callBackResult(res, callback);
                } else {
                    showRefusedDialog(activity, refusedPermissions, requestModel, callback);
                }
                // After handling one result, the receiver is removed, so each request gets a
                // single answer.
                unregisterBroadCastReceiver(activity);

            }
        };
        // The receiver is registered before any activity is launched, so the result broadcast has
        // a listener when it arrives.
        IntentFilter intentFilter = new IntentFilter(action);
        activity.registerReceiver(broadcastReceiver, intentFilter);
        final List<String> inputPermissions = new ArrayList<>();
        List<String> accessKeyList = requestModel.getAccessKeyList();
        // Example: keys ["camera","storage"] give [CAMERA, READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE]; "album" plus "storage" would list READ_EXTERNAL_STORAGE twice.
        for (String key : accessKeyList) {
            List<String> permissionList = permissionNamePairs.get(key);
            if (isListEmpty(permissionList)) {
                //取出了空的权限申请列表，未匹配项，直接报错返回
                Log.e(TAG, "error! no such access set, check your access key pls");
                return;
            }
            inputPermissions.addAll(permissionList);
        }
        List<String> revocableAccessList = checkAccess(activity, inputPermissions);
        if (!isListEmpty(revocableAccessList)) {
            requireAccess(activity, revocableAccessList, requestModel, callback);

        } else {
            // Here nothing is missing, so every key reports 1. No broadcast will follow, so the
            // receiver is removed at once.
            final JSONArray res = processsResult(requestModel, revocableAccessList);
            callBackResult(res, callback);
            unregisterBroadCastReceiver(activity);
        }
    }



    /**
     * Null until startRequest has run at least once.
     */
    public String getAction() {
        return action;
    }

    /**
     * "album" and "storage" share READ_EXTERNAL_STORAGE, so a missing read permission sets both
     * keys to 0.
     */
    private void initNameValuePairs() {
        addRules("camera", Manifest.permission.CAMERA);
        addRules("microphone", Manifest.permission.RECORD_AUDIO);
        addRules("album", Manifest.permission.READ_EXTERNAL_STORAGE);
        addRules("storage", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * A null array leaves any existing rule for the key in place. Null and empty names are
     * dropped. The same key replaces its earlier list. A rule that ends up empty counts as unknown
     * in startRequest.
     */
    public void addRules(String accessKey, String... permissionNames) {
        if (permissionNames == null) {
            return;
        }
        List<String> permissionList = new ArrayList<>();
        for (String permissionName : permissionNames) {
            if (permissionName != null && !"".equals(permissionName))
                permissionList.add(permissionName);
        }
        permissionNamePairs.put(accessKey, permissionList);
    }

    /**
     * check access  permission
     *
     * @param targetPermissions
     * @return kill permissions
     */
    private List<String> checkAccess(final Activity activity, final List<String> targetPermissions) {
        // Returns the permissions that are not granted, in input order, with duplicates kept.
        List<String> killPermissions = new ArrayList<>();
        if (targetPermissions == null || targetPermissions.size() == 0) {
            return killPermissions;
        }
        // Before API 23 there are no runtime grants, so the application context's install-time
        // check is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : targetPermissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    killPermissions.add(permission);
                }
            }
        } else {
            for (String permission : targetPermissions) {
                if (activity.getApplicationContext().checkCallingOrSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED) {
                    killPermissions.add(permission);
                }
            }
        }
        return killPermissions;
    }


    /**
     * Runtime requests exist only from API 23. Below that a missing permission can only be changed
     * in settings, so the refused dialog is shown and the receiver is dropped, because no
     * broadcast will come.
     */
    private void requireAccess(final Activity activity, final List<String> revocableAccessList, final RequestAccessModel requestModel, final BaseAction.AsyncCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showRequireDialog(activity, revocableAccessList, requestModel, callback);
        } else {
            showRefusedDialog(activity, revocableAccessList, requestModel, callback);
            unregisterBroadCastReceiver(activity);
        }

    }

    private void startRequestActivity(Activity activity, RequestAccessModel requestModel, List<String> revocablePermissionList) {
        Intent intent = new Intent(activity, RequestAccessActivity.class);
        intent.putExtra(RequestAccessActivity.EXTRA_MODEL_PERMISSIONS, requestModel);
        // The list is copied into an ArrayList because putStringArrayListExtra accepts only that
        // type. The model travels as a Serializable extra.
        intent.putStringArrayListExtra(RequestAccessActivity.EXTRA_NEED_PERMISSIONS, new ArrayList<>(revocablePermissionList));
        activity.startActivity(intent);
    }

    /**
     * 返回结果处理
     *
     * @param revocablePermissionList
     * @return 0 无权限 1 有权限
     */
    private JSONArray processsResult(RequestAccessModel requestModel, List<String> revocablePermissionList) {
        // Each key starts at 1 and drops to 0 if any of its permissions is in the list. Example:
        // keys [camera, storage] with list [WRITE_EXTERNAL_STORAGE] give [1, 0].
        List<String> accessKeyList = requestModel.getAccessKeyList();
        int[] result = new int[accessKeyList.size()];

        Arrays.fill(result, 1);
        if (!isListEmpty(revocablePermissionList)) {
            for (int i = 0; i < accessKeyList.size(); i++) {
                List<String> fullPermission = permissionNamePairs.get(accessKeyList.get(i));

                for (String per : fullPermission) {
                    if (revocablePermissionList.contains(per)) {
                        result[i] = 0;
                    }
                }
            }
        }

        try {
            // Converts the int[] into a JSON array. On JSONException it returns null, which
            // callBackResult logs and does not deliver.
            return new JSONArray(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void callBackResult(JSONArray res, BaseAction.AsyncCallback callback) {
        // With a null result or callback, the request only logs and no response is sent.
        if (res == null || callback == null) {
            Log.e(TAG, "call back is null");
            return;
        }


        final JSONObject result = new JSONObject();
        try {
            result.put("accessList", res);
            callback.callback(NativeResponse.success(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isListEmpty(List l) {
        return l == null || l.size() == 0;
    }

    /**
     * The decision to show a dialog rests on refuseNote, not requireNote: when refuseNote is empty
     * it goes straight to RequestAccessActivity. Otherwise, confirm launches that activity, and
     * cancel reports every missing permission as 0 and removes the receiver.
     */
    public void showRequireDialog(final Activity activity, final List<String> revocablePermissionList,final RequestAccessModel requestModel, final BaseAction.AsyncCallback callback) {
        if (TextUtils.isEmpty(requestModel.getRefuseNote())) {
            startRequestActivity(activity, requestModel, revocablePermissionList);
            return;
        }
        final AlertDialog  dialog = new AlertDialog(activity);
        dialog.setSingleConfirmBtn("确定").setTitle(requestModel.getRequireTitle()).setLeft(false).setListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancelClick() {
                final JSONArray res = processsResult(requestModel, revocablePermissionList);
                callBackResult(res, callback);
                unregisterBroadCastReceiver(activity);
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                startRequestActivity(activity, requestModel, revocablePermissionList);
            }
        });
        // Any exception from show is printed and not rethrown.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no refuse note it reports at once. Otherwise, both buttons report the result first, so
     * the callback reflects the state at refusal, not any later change made in settings.
     */
    public void showRefusedDialog(final Activity activity, final List<String> refusedPermissions, final RequestAccessModel requestModel, final BaseAction.AsyncCallback callback) {
        if (TextUtils.isEmpty(requestModel.getRefuseNote())) {
            final JSONArray res = processsResult(requestModel, refusedPermissions);
            callBackResult(res, callback);
            return;
        }
        final AlertDialog   dialog = new AlertDialog(activity);
        dialog.setConfirmBtn("去设置").setCancelBtn("取消").setTitle(requestModel.getRefuseTitle()).setLeft(true).setListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancelClick() {
                final JSONArray res = processsResult(requestModel, refusedPermissions);
                callBackResult(res, callback);
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                final JSONArray res = processsResult(requestModel, refusedPermissions);
                callBackResult(res, callback);

                // Opens this app's details page in system settings, where the user can grant the
                // permissions by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be reached twice for one request, for example from the receiver and a dialog. Android
     * throws when unregistering a receiver that is not registered, so exceptions are caught and
     * printed.
     */
    private void unregisterBroadCastReceiver(Activity activity) {
        if (activity != null && broadcastReceiver != null) {
            try {
                activity.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
