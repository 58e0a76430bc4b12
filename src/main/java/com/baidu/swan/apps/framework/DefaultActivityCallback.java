/*
 * Implements every activity event as a no-op so subclasses override only what they need. Key
 * events are never consumed.
 */
package com.baidu.swan.apps.framework;

import android.view.KeyEvent;

/**
 * An activity callback that does nothing; subclasses override the events they need.
 * onActivityResumed and onActivityDestroyed run on resume and destroy.
 */
public class DefaultActivityCallback implements ISwanAppActivityCallback {

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        onActivityResumed();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        onActivityDestroyed();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets SwanActivityFrame.onKeyDown go on to the next registered callback.
        return false;
    }

    /**
     * A subclass that overrides onResume or onDestroy without calling super no longer reaches
     * these hooks.
     */
    public void onActivityResumed() {
    }

    public void onActivityDestroyed() {
    }
}
