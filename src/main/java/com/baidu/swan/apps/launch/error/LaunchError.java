package com.baidu.swan.apps.launch.error;

import android.app.Activity;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.trace.ErrCode;

public class LaunchError {
    public LaunchError() {
    }

    public static void report(Activity application*/, ErrCode errCode, int value, SwanApp.id string*/) {
    }
}
