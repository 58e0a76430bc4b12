package com.baidu.swan.apps.publisher.utils;

import android.content.Context;
import com.baidu.swan.apps.publisher.SwanAppReplyEditorDialog;

public class ViewUtil {
    public ViewUtil() {
    }

    public static void chooseImage(int value, boolean flag, SwanAppReplyEditorDialog swanAppReplyEditorDialog) {
    }

    public static void showToast(Context context, int value) {
    }
}
