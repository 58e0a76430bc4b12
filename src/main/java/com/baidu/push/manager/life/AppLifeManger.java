package com.baidu.push.manager.life;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities through Application lifecycle callbacks and tells its listener when
 * the count leaves zero (foreground) or returns to zero (background). The callback is registered
 * in the constructor, before setListener, so transitions are counted even while no listener is
 * set.
 */
public class AppLifeManger {
    private AppLifeListener listener;

    public AppLifeManger(Application application) {
        init(application);
    }

    public void setListener(AppLifeListener listener) {
        this.listener = listener;
    }

    public void init(Application app){
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Starts at 0, so it returns to 0 once every started activity has stopped.
            private int activitiesStarted = 0;


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The check comes before the increment, so only the 0→1 step reports foreground;
                // e.g. A starts (0→1, foreground), then B starts (1→2, nothing).
                if (activitiesStarted == 0 && listener != null) {
                    listener.onEnterForeground();
                }
                activitiesStarted++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                // The decrement comes before the check; continuing the example, A stops (2→1,
                // nothing), then B stops (1→0, background).
                activitiesStarted--;
                if (activitiesStarted == 0 && listener != null) {
                    listener.onEnterBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
