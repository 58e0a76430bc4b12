package com.baidu.hybrid.provider.device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.ErrorCode;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * @Description: 打开通知设置: the app's notification settings (its app info page below Android 8),
 * where the user allows local notifications.
 */
public class OpenAppInfoAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String funcName) {
        if (container == null || !container.checkLifecycle()) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "context is null"));
            return;
        }
        Activity activity = container.getActivityContext();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            container.startActivity(intent);
            callback.callback(NativeResponse.success());
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_OPENPAGEFAIL, "open settings fail"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
