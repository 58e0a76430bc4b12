/*
 * Receives the lifecycle steps, foreground changes and key events that SwanActivityFrame passes to
 * each registered callback.
 */
package com.baidu.swan.apps.framework;

import android.view.KeyEvent;

/**
 * Lifecycle and key events of the activity that holds a mini-app frame.
 */
public interface ISwanAppActivityCallback {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackground();

    /**
     * SwanActivityFrame calls this only from update, when resuming into JUST_RESUMED.
     */
    void onForeground();

    /**
     * @return true when the key was consumed
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
