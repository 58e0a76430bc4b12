/*
 * Reports synchronously whether the app may post notifications, as status 1 or 0 in the response
 * data. On KitKat and later it reads AppOpsManager's OP_POST_NOTIFICATION field through
 * reflection. It then invokes checkOpNoThrow with that op, the app's uid and its package name.
 * Older versions and any reflection error keep the default of enabled.
 */
package com.baidu.hybrid.provider.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CheckNotificationStatusAction extends BaseAction {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component,
                                       String callbackID) {
        // Any exception, including one from a null container, produces a generic failure instead
        // of a status.
        JSONObject respData = new JSONObject();
        try {
            respData.put("status", isNotificationEnabled(container.getActivityContext()) ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return NativeResponse.fail();
        }

        return NativeResponse.success(respData);
    }

    /**
     * Defaults to true, so SDKs older than KitKat and any reflection failure both report
     * notifications as enabled.
     */
    private boolean isNotificationEnabled(Context context) {
        boolean enable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass;
            try {
                // Ask AppOpsManager via reflection whether this app may post notifications
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the object passed to get is ignored; the int read is the
                // op code handed to checkOpNoThrow.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; every other mode returned gives false.
                enable = ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return enable;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
