/*
 * Counts started activities to turn the per-activity callbacks into app-level foreground and
 * background events. The other callbacks are empty hooks.
 */
package com.baidu.searchbox.appframework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that also tell when the app as a whole comes to the foreground
 * (its first activity starts) and goes to the background (its last started activity stops).
 * Subclasses override the calls they need; register an instance with
 * Application.registerActivityLifecycleCallbacks.
 */
public class SimpleActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped. It never goes below
     * zero.
     */
    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from 0 to 1 fires. Moving from activity A to B starts B before A stops, so
        // the count never drops to zero and nothing fires.
        if (startedCount == 1) {
            onBackgroundToForeground(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with no counted start, such as for an activity started before registration, is
        // ignored instead of making the count negative.
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                onForegroundToBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public void onBackgroundToForeground(Activity activity) {
    }

    public void onForegroundToBackground(Activity activity) {
    }
}
