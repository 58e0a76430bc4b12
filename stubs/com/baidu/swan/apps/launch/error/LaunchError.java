// Plain stand-in for the mini-app engine's LaunchError (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.launch.error;

import android.content.ComponentCallbacks2;
import com.baidu.swan.apps.trace.ErrCode;

public class LaunchError {
    public LaunchError() {
    }

    public static void report(ComponentCallbacks2 componentCallbacks2, ErrCode errCode, int value, String text) {
    }
}
