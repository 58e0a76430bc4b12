package com.baidu.swan.apps.framework;

import android.view.KeyEvent;

public interface ISwanAppActivityCallback {
    void onBackground();

    void onDestroy();

    void onForeground();

    boolean onKeyDown(int value, KeyEvent keyEvent);

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
