/*
 * A started service with no binding interface that only logs its lifecycle; returning START_STICKY
 * asks Android to recreate it after its process is killed, which keeps a process running.
 */
package com.baidu.hybrid.servicebridge.context;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class AppAliveKeeperService extends Service {

    public static final String TAG = "AppAliveKeeperService";

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The tracking helper sees every start before the logging and the super call.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        Log.d(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so this service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

}
