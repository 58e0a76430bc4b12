/*
 * Places a phone call requested by a hybrid page. With CALL_PHONE already granted, it dials
 * immediately and reports success. Without the permission, the first attempt records a preference
 * marker and asks for the permission, and the listener dials or reports failure. Every later
 * attempt without the permission only shows an explanatory dialog and reports failure.
 */
package com.baidu.newbridge.bnjs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.R;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionDialogUtils;
import com.baidu.newbridge.utils.permission.PermissionListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShowDialAction extends BaseAction {

    private Context mContext;
    /**
     * This preference key marks that the CALL_PHONE request has already been made once.
     */
    public static final String phoneCallPermissionKey = ShowDialAction.class.getSimpleName() + "-permission-phoneCall";

    @Override
    public void doAction(HybridContainer container, JSONObject params, final AsyncCallback callback, Component component, String permission) {
        this.mContext = container.getActivityContext();
        final String phone = params.optString("phone");
        // When the permission is held, this whole branch is skipped and the call is placed
        // directly below.
        if (!PermissionControler.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
            // The marker is written before the request is made, so a refusal sends every later
            // call to the else branch instead of asking the system again.
            if (!PreferencesUtil.contains(phoneCallPermissionKey)) {
                PreferencesUtil.putString(phoneCallPermissionKey, "onChecked");

                // This listener finishes the flow asynchronously: a grant dials the number and
                // reports success, and a refusal reports failure.
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + phone));
                        mContext.startActivity(intent);
                        if (callback != null) {
                            callback.callback(NativeResponse.success());
                        }
                    }

                    @Override
                    public void onDenied(ArrayList<String> arrayList) {
                        if (callback != null) {
                            callback.callback(NativeResponse.fail());
                        }
                    }
                };

                new PermissionControler(mContext)
                        .setPermissionListener(permissionListener)
                        .setMessage(R.string.permission_calling_phone)
                        .setDescription(R.string.calling_phone)
                        .setTitle(R.string.phone_permission)
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .request();
            } else {
                // Repeat attempts never dial. They show the permission explanation and fail at
                // once.
                PermissionDialogUtils.showPermissionDialog(container.getActivityContext(), mContext.getString(R.string.phone_permission), mContext.getString(R.string.calling_phone));
                if (callback != null) {
                    callback.callback(NativeResponse.fail());
                }
            }
            // Returning here keeps the direct-call path below from running; any result comes from
            // the listener or the else branch.
            return;
        }
        // ACTION_CALL with a tel: URI starts the call directly rather than opening the dialer for
        // confirmation.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + phone));
        mContext.startActivity(intent);
        if (callback != null) {
            callback.callback(NativeResponse.success());
        }
    }
}
