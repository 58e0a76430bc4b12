/*
 * Builds the intent for a manufacturer-specific permission editor screen and checks whether any
 * activity can take it; test isIntentAvailable before starting getSettingIntent's intent, because
 * the screen may be absent.
 */
package com.baidu.mobilecache.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * MIUI keeps app permissions on its own editor screen rather than on the app details page.
 */
class MiuiOs {

    static boolean isMIUI() {
        // Case is ignored, and a null MANUFACTURER gives false, since the literal is the receiver.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    static Intent getSettingIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return intent;
    }

    static boolean isIntentAvailable(Context context, Intent intent) {
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
