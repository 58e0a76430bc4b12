// Plain stand-in for the mini-app engine's DefaultHostLifecycle (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.api.impl;

import android.app.Activity;
import com.baidu.swan.api.interfaces.ISwanHostLifecycle;

public class DefaultHostLifecycle implements ISwanHostLifecycle {
    public DefaultHostLifecycle() {
    }

    public void onBackgroundToForeground(Activity activity) {
    }

    public void onForegroundToBackground(Activity activity) {
    }
}
