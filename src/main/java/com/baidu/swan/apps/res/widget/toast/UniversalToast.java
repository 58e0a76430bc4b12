package com.baidu.swan.apps.res.widget.toast;

import android.content.Context;

public class UniversalToast {
    public UniversalToast() {
    }

    // TODO-I14 unknown: ["deref:showToast"] com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:633
    public static Object makeText(Context context, Object obj) {
        return null;
    }
}
