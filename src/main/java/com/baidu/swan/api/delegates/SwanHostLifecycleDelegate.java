/*
 * Forwards the host app's foreground and background transitions to the mini-program host lifecycle
 * after the superclass has handled them. Each transition asks SwanAppApi for a new host-lifecycle
 * object, so nothing is kept between calls.
 */
package com.baidu.swan.api.delegates;

import android.app.Activity;

import com.baidu.searchbox.appframework.SimpleActivityLifeCycle;
import com.baidu.swan.api.SwanAppApi;

/**
 * 宿主声明周期回调代理
 */
public class SwanHostLifecycleDelegate extends SimpleActivityLifeCycle {
    @Override
    public void onBackgroundToForeground(final Activity activity) {
        super.onBackgroundToForeground(activity);
        // The superclass runs first, then a fresh DefaultHostLifecycle receives the activity.
        SwanAppApi.createHostLifecycle().onBackgroundToForeground(activity);
    }


    @Override
    public void onForegroundToBackground(final Activity activity) {
        super.onForegroundToBackground(activity);
        SwanAppApi.createHostLifecycle().onForegroundToBackground(activity);
    }
}
