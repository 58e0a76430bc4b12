// Plain stand-in for the mini-app engine's LocalDebugViewHelper (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.console.debugger.localdebug;

import android.app.Activity;
import android.view.View;

public class LocalDebugViewHelper {
    public LocalDebugViewHelper() {
    }

    public static void removeView(Activity activity, View view) {
    }

    public static View showView(Activity activity) {
        return null;
    }
}
