/*
 * Static helpers for the reply editor. showToast skips a null context, so callers need no null
 * check of their own.
 */
package com.baidu.swan.apps.publisher.utils;

import android.content.Context;
import android.widget.Toast;

import com.baidu.swan.apps.publisher.SwanAppReplyEditorDialog;

public class ViewUtil {
    public ViewUtil() {
    }

    public static void chooseImage(int value, boolean flag, SwanAppReplyEditorDialog swanAppReplyEditorDialog) {
    }

    /**
     * Shows the string resource as a short toast.
     */
    public static void showToast(Context context, int resId) {
        // A null context yields neither a toast nor an exception.
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
