/*
 * Starts the host's container activity from the application context, with the scheme string
 * carried in an intent extra.
 */
package com.baidu.swan.facade.launcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.newbridge.swan.activity.SwanContainerActivity;
import com.baidu.searchbox.common.runtime.AppRuntime;

/**
 * Opens mini apps by their launch scheme.
 */
public class SwanAppLaunchHelper {

    private SwanAppLaunchHelper() {
    }

    /**
     * Opens the mini app of the scheme ("aifanfan://swan/{appKey}...") in the host's mini-app
     * container. An empty scheme opens nothing.
     */
    public static void El(String scheme) {
        Context context = AppRuntime.getAppContext();
        if (context == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        Intent intent = new Intent(context, SwanContainerActivity.class);
        // The scheme travels under this key, so whatever reads it has to use the same string.
        intent.putExtra("INTENT_EXTRA_SWAN_SCHEME", scheme);
        // Needed because an application context, not an activity, starts the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
