/*
 * Runs as an Android Service that gives other processes a RemoteSession binder for reading login
 * and socket state and for driving keep-alive, job cancellation and a monitor job. The two static
 * helpers start and stop the service through the application-wide context held by
 * BlinkInitControler, not through a caller's context. onBind hands out the single mBinder stub.
 * Each stub method logs a line and then hands the call to a process singleton: RemoteBus, Tunnel,
 * KeepAliveManager or JobManager.
 */
package com.baidu.blink.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;
import com.baidu.blink.msg.aidl.RemoteSession;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.net.KeepAliveManager;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 远程会话服务
 */
public class RemoteSessionService extends Service {

    public static final String TAG = "【RemoteSessionService】";
    private static final long INTERVAL_WAIT = 30000;

    /**
     * Starts the service through BlinkInitControler.context. Any exception from startService is
     * logged rather than thrown, so callers need no guard of their own.
     */
    public static void startNetworkService(final String reason) {
        try {
            Intent i = new Intent();
            i.setClass(BlinkInitControler.context, RemoteSessionService.class);
            BlinkInitControler.context.startService(i);
        } catch (Exception e) {
            BlkLogUtil.e("RemoteSessionService.startNetworkService", "start network service error", e);
        }
    }

    /**
     * Stops the service through the same global context the start helper uses, so start and stop
     * work on the same component. A failure only prints a stack trace.
     */
    public static void stopService(Context ctx) {
        BlkLogUtil.d(TAG, "stopService");
        try {
            Intent i = new Intent();
            i.setClass(BlinkInitControler.context, RemoteSessionService.class);
            BlinkInitControler.context.stopService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every bind receives the same mBinder instance, so all clients share one stub and the
     * singletons behind it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        BlkLogUtil.d(TAG, "onBind");
        return mBinder;
    }

    /**
     * Reports the start to the analytics helper first, then returns the default Service result for
     * the restart policy.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Binder calls come in from other processes on binder threads. The stub holds no state of its
     * own and reads or changes state only through the singletons it calls.
     */
    RemoteSession.Stub mBinder = new RemoteSession.Stub() {

        @Override
        public int getLoginStatus() throws RemoteException {


            // Returns a fixed 0 whatever the state. isUserLogin is the call that asks RemoteBus.
            return 0;
        }

        @Override
        public boolean isUserLogin() throws RemoteException {

            BlkLogUtil.i("RemoteSessionService", "RemoteSessionService======isLogin=====");

            return RemoteBus.getInstance().isLogin();
        }

        @Override
        public boolean isSocketOn() throws RemoteException {

            BlkLogUtil.i("RemoteSessionService", "RemoteSessionService======isSocketOn=====");

            // Counts the socket as on while a connect is still in progress, so a pending
            // connection already reports true.
            return (Tunnel.getInstance().isFutureConnected() || Tunnel.getInstance().isConnecting());
        }

        @Override
        public void startKeepAlive() throws RemoteException {

            BlkLogUtil.i("RemoteSessionService", "RemoteSessionService======startKeepAlive=====");

            KeepAliveManager.getInstance().startKeepAlive();
        }

        @Override
        public void stopWakeupProcess() throws RemoteException {

            BlkLogUtil.i("RemoteSessionService", "RemoteSessionService======stopWakeupProcess=====");

            KeepAliveManager.getInstance().stopWakeupProcess();
        }

        @Override
        public void cancelTimeoutAlarm() throws RemoteException {

            BlkLogUtil.i("RemoteSessionService", "RemoteSessionService======cancelTimeoutAlarm=====");

            KeepAliveManager.getInstance().cancelTimeoutAlarm();
        }

        @Override
        public void stopAllJob() throws RemoteException {

            BlkLogUtil.i("RemoteSessionService", "RemoteSessionService======stopAllJob=====");

            JobManager.instance().cancelAll();
        }

        @Override
        public void startMonitorProcess() throws RemoteException {

            BlkLogUtil.i("RemoteSessionService", "RemoteSessionService======startMonitorProcess=====");

            // Schedules a job under the tag alivemonitor_job_tag with an exact value of 200 and
            // persistence turned on. Calling this again reuses the same tag with update-current
            // set.
            new JobRequest.Builder("alivemonitor_job_tag").setExact(200L).setPersisted(true).setUpdateCurrent(true)
                    .build().schedule();
        }

        @Override
        public void checkAliveTask() throws RemoteException {

            // Unlike the other stub methods, this one writes no log line before it delegates.
            KeepAliveManager.getInstance().checkAliveTaskRemote();
        }
    };

}
