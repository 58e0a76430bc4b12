/*
 * Small static helpers the plugin screens share: a thread check, the debug switch and closing a
 * screen with a result.
 */
package com.baidu.cid.plugin.sdk.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.cid.plugin.sdk.platform.PluginEnvironment;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;

/**
 * Helpers of the plugin screens.
 */
public class PluginUtils {

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Whether the plugin platform runs against its test servers: the platform's own debug switch
     * (PluginManager.setDebug, as the package path reads it), not how the app was built.
     */
    public static boolean isDebugEnv(Context context) {
        // context is not read.
        return PluginEnvironment.isApkDebugable();
    }

    /**
     * Closes the screen a plugin asked to close ("laike://..."), handing the query of that message
     * back to the screen that opened it as extras of an OK result.
     */
    public static void finishActivity(Activity activity, MessageModel model) {
        // A screen that is already finishing is left alone, and its result isn't replaced.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        Uri uri = model == null ? null : model.getMessageUri();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // A repeated name yields only its first value.
                data.putExtra(name, uri.getQueryParameter(name));
            }
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
