/*
 * Runs as a started, never bound, Android service; each start command calls
 * BlinkInitControler.bind, at most once per 200 ms. Static helpers start and stop it with an
 * explicit intent and report whether it runs. Its two static Handlers copy tunnel and app-status
 * messages into BlinkInitControler's status fields and restart the network through NetworkService
 * after a disconnect.
 */
package com.baidu.blink.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.blink.utils.Utils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 消息接收服务
 */
public class MessageReceiverService extends Service {
    private static final String TAG = "【MessageReceiverService】";

    /**
     * Built from BlinkInitControler's filter name; the start intent also names this class, so it
     * reaches this service directly.
     */
    public static final String ACTION_START_CLIENT_SERVICE = BlinkInitControler.getIntentFilterName() + ".intent.START_CLIENT_SERVICE";

    /**
     * Bound to the Looper of the thread that first loads this class; TUNNEL_CLOSE marks only the
     * network offline, while TUNNEL_EXCEPTION marks appStatus offline too.
     */
    public static Handler mTunnelStatusHandler = new Handler() {// 远程服务回调
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS) {
                if (msg.arg1 != BlkBusData.BlkTunnelStatus.TUNNEL_RECEIVE) {
                    BlkLogUtil.i(TAG, "Tunnel status == " + BlkBusData.BlkTunnelStatus.getName(msg.arg1));
                }
                switch (msg.arg1) {
                    case BlkBusData.BlkTunnelStatus.TUNNEL_OPEN:
                        NetManager.getInstance().onTunnelOK();
                        break;
                    case BlkBusData.BlkTunnelStatus.TUNNEL_CLOSE:
                        // 发现网络断开
                        BlinkInitControler.netReceiverStatus = BlkBusData.BlkAppStatus.OFFLINE;
                        break;
                    case BlkBusData.BlkTunnelStatus.TUNNEL_EXCEPTION:
                        BlinkInitControler.appStatus = BlkBusData.BlkAppStatus.OFFLINE;
                        BlinkInitControler.netReceiverStatus = BlkBusData.BlkAppStatus.OFFLINE;
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 程序之间的消息通知，用于切换到主线程操作
     */
    public static Handler mAppStatusChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BlkBusData.BLK_BUS_CODE_APP_STATUS) {
                if (msg.arg1 == BlkBusData.BlkAppStatus.NTF_SERVICE_DISCONNECTED) { // 远程process断开连接
                    // 重新绑定
                    BlinkInitControler.bind();

                    // Restarts through NetworkService only if no connection attempt is running,
                    // the device is connected and the user has not logged out; the rebind happens
                    // regardless.
                    if (BlinkInitControler.appStatus != BlkBusData.BlkAppStatus.CONNECTING) {
                        if (NetworkUtil.isConnected(BlinkInitControler.context) && !AccountUtil.getInstance().isNowUserLogout()) {
                            NetworkService.restartNetworkService("NTF_SERVICE_DISCONNECTED");
                        }
                    }
                } else if (msg.arg1 == BlkBusData.BlkAppStatus.NTF_TUNEL_DISCONNECTED) { // tunnel断掉了
                    if (BlinkInitControler.appStatus != BlkBusData.BlkAppStatus.CONNECTING) {
                        if (NetworkUtil.isConnected(BlinkInitControler.context) && !AccountUtil.getInstance().isNowUserLogout()) {
                            NetworkService.restartNetworkService("NTF_TUNEL_DISCONNECTED");
                        }
                    }
                } else {
                    // Codes other than the two disconnect notices become the new appStatus.
                    BlinkInitControler.appStatus = msg.arg1;
                }
            }
        }
    };

    /**
     * Time in ms of the last accepted bindSelf; it belongs to the service instance, so a recreated
     * service starts again from 0.
     */
    public long lasttime = 0;

    public static void startService(Context context, String reason) {
        try {
            BlkLogUtil.i(TAG, "startService :" + reason);
            Intent intent = new Intent();
            intent.setAction(ACTION_START_CLIENT_SERVICE);
            intent.setClass(context, MessageReceiverService.class);
            // Failures from startService are logged and swallowed, so callers never see an
            // exception.
            context.startService(intent);
        } catch (Exception e) {
            BlkLogUtil.e("MessageReceiverService.startService", "message receiver error", e);
        }

    }

    public static void stopService(Context context) {
        try {
            BlkLogUtil.i(TAG, "stopService");
            Intent intent = new Intent();
            intent.setClass(context, MessageReceiverService.class);
            // As with starting, a failure to stop is only logged.
            context.stopService(intent);
        } catch (Exception e) {
            BlkLogUtil.e("MessageReceiverService.startService", "message receiver error", e);
        }
    }

    /**
     * MessageReceiver 是否还在运行
     */
    public static boolean isRunning() {
        // Delegates to Utils.isServiceRunning with this class's fully qualified name.
        return Utils.isServiceRunning(MessageReceiverService.class.getName());
    }

    private void startRemote() {
        NetworkService.startNetworkService("Try to start remote service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        BlkLogUtil.i(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        PushAutoTrackHelper.onServiceStart(this, intent, startId);
        BlkLogUtil.i(TAG, "onStart");
        // onStartCommand below does not call super, so the default route from onStartCommand into
        // onStart is not taken; both paths end in onHandleCommand.
        onHandleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        onHandleCommand(intent);
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent; onHandleCommand ignores the intent, so a null one still leads to bindSelf.
        return START_STICKY;
    }

    public void onHandleCommand(Intent intent) {
        bindSelf();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 绑定消息接收进程
     */
    public void bindSelf() {
        // e.g. two start commands arriving 50 ms apart: only the first binds.
        if (System.currentTimeMillis() - lasttime < 200) {
            // 200毫秒内的重复调用忽略
            return;
        }

        lasttime = System.currentTimeMillis();
        BlinkInitControler.bind();
    }
}
