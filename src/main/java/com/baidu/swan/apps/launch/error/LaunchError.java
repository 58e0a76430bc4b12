package com.baidu.swan.apps.launch.error;

import android.content.ContextWrapper;
import com.baidu.swan.apps.trace.ErrCode;

public class LaunchError {
    public LaunchError() {
    }

    public static void report(ContextWrapper contextWrapper, ErrCode errCode, int value, String text) {
    }
}
