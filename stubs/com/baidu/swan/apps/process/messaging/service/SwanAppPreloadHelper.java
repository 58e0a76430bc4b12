// Plain stand-in for the mini-app engine's SwanAppPreloadHelper (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.process.messaging.service;

import android.content.Context;
import android.os.Bundle;

public class SwanAppPreloadHelper {
    public SwanAppPreloadHelper() {
    }

    public static void preload(Context context, Bundle bundle) {
    }
}
