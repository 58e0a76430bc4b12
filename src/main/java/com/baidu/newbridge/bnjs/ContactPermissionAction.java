/*
 * Reports to a hybrid page whether the app may read contacts, and asks the user at most once
 * through the app's own permission request. A stored preference flag marks that the request has
 * been made. Once the flag exists, later calls without the permission show a settings dialog and
 * fail instead of asking again. Granted and denied outcomes from the request both answer success,
 * carrying "hasPermission" as true or false.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.app.Activity;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionDialogUtils;
import com.baidu.newbridge.utils.permission.PermissionListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactPermissionAction extends BaseAction {
    /**
     * Preference key whose value is "ContactPermissionAction-permission". Only its presence is
     * checked; the stored value "onChecked" is not read in this class.
     */
    public static final String permissionFlagKey = ContactPermissionAction.class.getSimpleName() + "-permission";

    @Override
    public void doAction(HybridContainer container, JSONObject params, final AsyncCallback callback, Component component, String pkg) {
        final Activity activityContext=  container.getActivityContext();
        if (!PermissionControler.hasPermission(container.getActivityContext(), Manifest.permission.READ_CONTACTS)) {
            if (!PreferencesUtil.contains(permissionFlagKey)) {
                // The flag is written before request() runs. Whatever the outcome, the next call
                // without the permission therefore takes the settings-dialog branch.
                PreferencesUtil.putString(permissionFlagKey, "onChecked");
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("hasPermission", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.callback(NativeResponse.success(jsonObject));
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedList) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("hasPermission", false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.callback(NativeResponse.success(jsonObject));
                    }
                };
                // Builds the READ_CONTACTS request with a dialog theme resource, a title and a
                // description text. The listener above supplies the answer to the page.
                PermissionControler controler = new PermissionControler(container.getActivityContext())
                        .setPermissionListener(permissionListener).setDialogTheme(2131821326).setDescription("获取和保存通讯录信息").setTitle("使用通讯录需要开启以下权限")
                        .setPermissions(Manifest.permission.READ_CONTACTS);
                controler.request();
            } else {
                PermissionDialogUtils.showPermissionSettingDialog(activityContext,"使用通讯录需要开启以下权限","获取和保存通讯录信息");
                // This branch answers with a plain failure and no "hasPermission" field, unlike
                // the request path.
                callback.callback(NativeResponse.fail());
            }
        } else {
            // The permission is already granted, so the page is answered at once with
            // "hasPermission" true and the flag is left untouched.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("hasPermission", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.callback(NativeResponse.success(jsonObject));
        }
    }
}
