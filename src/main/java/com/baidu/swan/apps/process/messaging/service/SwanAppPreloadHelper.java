package com.baidu.swan.apps.process.messaging.service;

import android.content.Context;
import android.os.Bundle;

public class SwanAppPreloadHelper {
    public SwanAppPreloadHelper() {
    }

    public static void preload(Context context, Bundle bundle) {
    }
}
