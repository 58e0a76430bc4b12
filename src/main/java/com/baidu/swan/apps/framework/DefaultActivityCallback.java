package com.baidu.swan.apps.framework;

import android.view.KeyEvent;

public interface DefaultActivityCallback {
    void onActivityDestroyed();

    void onActivityResumed();

    boolean onKeyDown(int value, KeyEvent keyEvent);
}
