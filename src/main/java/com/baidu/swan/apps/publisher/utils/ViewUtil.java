package com.baidu.swan.apps.publisher.utils;

import .R;
import android.content.Context;
import com.baidu.swan.apps.publisher.SwanAppReplyEditorDialog;

public class ViewUtil {
    public ViewUtil() {
    }

    public static void chooseImage(int value, boolean flag, SwanAppReplyEditorDialog swanAppReplyEditorDialog) {
    }

    public static void showToast(Context context, R.string.swanapp_reply_editor_network_error swanapp_reply_editor_network_error*/) {
    }
}
