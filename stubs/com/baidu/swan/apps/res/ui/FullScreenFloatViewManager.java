// Plain stand-in for the mini-app engine's FullScreenFloatViewManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.res.ui;

import android.app.Activity;
import android.view.ViewGroup;

public class FullScreenFloatViewManager {
    public FullScreenFloatViewManager() {
    }

    public static FullScreenFloatView createFloatView(Activity activity, ViewGroup viewGroup, int value) {
        return null;
    }
}
