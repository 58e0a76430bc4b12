/*
 * Reports app visibility to the push SDK, using the context given at construction: going to
 * background calls setPushBackStatus with true, and returning to foreground calls it with false.
 */
package com.baidu.push.manager.life;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

public class AppLifeListenerImpl implements AppLifeListener {
    private Context context;

    public AppLifeListenerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onEnterBackground() {
        PushManager.setPushBackStatus(context, true);
    }

    @Override
    public void onEnterForeground() {
        PushManager.setPushBackStatus(context, false);
    }
}
