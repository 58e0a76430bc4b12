/*
 * Callbacks a container forwards to its page, from start through refresh, resume, pause and stop
 * to destroy.
 */
package com.baidu.hybrid.context;

/**
 * Lifecycle of a hybrid page, as its container passes it on. onBack returns true when it handled
 * the back press.
 */
public interface LifeCycleListener {

    void onStart();

    boolean onBack();

    void onRefresh(int scheme);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
