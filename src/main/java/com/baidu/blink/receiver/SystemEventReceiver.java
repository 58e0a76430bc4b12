/*
 * Reacts to wifi, connectivity and package broadcasts by updating
 * BlinkInitControler.netReceiverStatus and restarting or stopping the network tunnel. When wifi
 * turns on, a chain of RetryTask rounds polls availability every 1.5 s. checkAndNotify is the
 * shared decision point: it launches NetAvailabeTask when the network is up and otherwise
 * schedules NetOffTask on the handler after 20 s. The retry state is static and shared by all
 * instances.
 */
package com.baidu.blink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.db.UsersDBUtil;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.services.NetworkHandler;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.DeviceInfo;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 网络状态检测：<br/>
 * wifi打开后每隔1.5秒检测一次，最多60次<br/>
 * 检测到有网络：<br/>
 * 立即重连远程服务器<br/>
 * 无网络并超过20秒:<br/>
 * 结束远程连接
 */
public class SystemEventReceiver extends BroadcastReceiver {
    private static final String TAG = "SystemEventReceiver";
    private final static Lock SLOCK = new ReentrantLock(true);
    /**
     * Rounds already decided in the current wifi-on polling chain; reset to 0 each time wifi is
     * enabled.
     */
    private static int retryCount = 0;
    /**
     * Cleared by checkAndNotify once the network is found, which ends the polling chain.
     */
    private static boolean retry = true;
    private static long globalTag = 0;
    /**
     * Bound to the Looper of the thread that constructs the receiver; the delayed offline task and
     * the auto-login runnable both run there.
     */
    private Handler handler = new Handler();
    private NetOffTask mNetOffTask = new NetOffTask();
    private NetAvailabeTask mNetAvailabeTask = new NetAvailabeTask();

    /**
     * 无网络状态超过这个时间后UI提示无网络
     */
    private static final long MAX_SILENCE_DURATION = 20 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Without the application context from BlinkInitControler nothing below can work, so every
        // broadcast is dropped.
        if (null == BlinkInitControler.context) {
            return;
        }
        boolean shouldCheckNet = false;
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {// wifi变化
            // Compared against the WifiManager states 1 (disabled) and 3 (enabled); a missing
            // extra yields 0, which matches neither branch.
            int wifiStatus = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiStatus == 1) {// 关闭
                BlkLogUtil.i(TAG, "网络WIFI_STATE_DISABLED");
                BlinkInitControler.netReceiverStatus = BlkBusData.BlkAppStatus.OFFLINE;
                checkAndNotify(context, true);
            } else if (wifiStatus == 3) {// 已经打开
                BlkLogUtil.i(TAG, "网络WIFI_STATE_ENABLED");
                retry = true;
                retryCount = 0;
                shouldCheckNet = true;
                check(context);
            }
        }
        if (!shouldCheckNet && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {// 连接网络或者断开网络
            BlkLogUtil.i(TAG, "CONNECTIVITY_ACTION");
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                if ("MOBILE".equals(info.getTypeName())) {
                    // A mobile CONNECTED event marks the app offline first; if the network is
                    // available, checkAndNotify below sets CONNECTION_OK again through
                    // NetAvailabeTask.
                    if (info.getState() != null && "CONNECTED".equals(info.getState().toString())) {
                        BlinkInitControler.netReceiverStatus = BlkBusData.BlkAppStatus.OFFLINE;
                    }
                }
                if ("WIFI".equals(info.getTypeName())) {
                    if (info.getState() != null && "DISCONNECTED".equals(info.getState().toString())) {
                        // A wifi DISCONNECTED event returns without calling checkAndNotify, so it
                        // starts neither the offline timer nor a reconnect.
                        return;
                    }
                }
                if ("WIFI".equals(info.getTypeName())) {
                    if (info.getState() != null && "CONNECTED".equals(info.getState().toString()) && BlinkInitControler.appStatus == BlkBusData.BlkAppStatus.LOGIN_READLY) {
                        // Wifi coming up while appStatus is already LOGIN_READLY needs no
                        // reconnect, so it also returns early.
                        return;
                    }
                }
                BlkLogUtil.d(TAG, info.getTypeName() + " : " + info.getState() + " : " + info.getExtraInfo());
            }
            // Reached for every other connectivity event, including a null network info; showUI
            // true lets a missing network start the 20 s offline timer.
            checkAndNotify(context, true);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // 开机广播不做处理
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            // 软件更新
            BlkLogUtil.d(TAG, "package update!");
            // commit writes the cleared "global" preferences synchronously before the network
            // service is restarted.
            BlinkInitControler.context.getSharedPreferences("global",
                    Context.MODE_PRIVATE).edit().clear().commit();
            executeStart("software updated");
        } else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(intent.getAction())) {
            BlkLogUtil.d(TAG, "data cleared");
        } else {
            BlkLogUtil.d(TAG, "unexpected intent:" + intent.getAction());
        }
    }

    /**
     * Any exception from the restart is logged and swallowed, so the broadcast handling continues.
     */
    private void executeStart(String msg) {
        try {
            NetworkHandler.getInstance().restartNetworkService(TAG + " " + msg);
        } catch (Exception e) {
            BlkLogUtil.e(TAG, e.toString());
        }
    }

    private void check(Context context) {
        // Each RetryTask checks, sleeps 1500 ms in the background, then decides in onPostExecute
        // whether to queue the next round.
        new RetryTask(context).execute(1500L);
    }

    private void checkAndNotify(Context context, boolean showUI) {
        DeviceInfo.getInstance().isNetworkAvaible(context);
        if (DeviceInfo.getInstance().isNetworkAvaible(context)) {// 有网络
            // With a network present, a pending offline notice is cancelled, availability handling
            // runs on a new thread, and the polling chain is told to stop.
            handler.removeCallbacks(mNetOffTask);
            new Thread(mNetAvailabeTask).start();
            retry = false;
        } else {
            if (showUI) {
                // NetOffTask fires after 20 s unless a later successful check removes it first;
                // polling rounds pass showUI false, so they never schedule it.
                handler.postDelayed(mNetOffTask, MAX_SILENCE_DURATION);
                BlkLogUtil.i(TAG, "10秒后通知UI....");
            }
        }
    }

    /**
     * Runs after 20 s without a network: it marks the app offline, stops the tunnel and raises
     * NETWORK_EXCEPTION to the UI.
     */
    private class NetOffTask implements Runnable {
        @Override
        public void run() {
            // show offline UI
            BlkLogUtil.i(TAG, "通知UI显示掉线");
            BlinkInitControler.netReceiverStatus = BlkBusData.BlkAppStatus.OFFLINE;
            NetworkHandler.getInstance().stopTunnel(TAG + "无网络");
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.NETWORK_EXCEPTION);
        }
    }


    class RetryTask extends AsyncTask<Long, Integer, String> {
        private Context context;

        public RetryTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Long... params) {
            try {
                BlkLogUtil.i("", "网络状态检测，重试" + retryCount + "次");
                checkAndNotify(context, false);
                Thread.sleep(params[0]);
            } catch (InterruptedException e) {
                BlkLogUtil.e(TAG, "", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // retryCount is read before the increment below; e.g. at 59 another round is queued
            // and the count becomes 60, so the following decision stops the chain.
            if (retry && retryCount < 60) {// 最多尝试60次
                check(context);
            } else {
                BlkLogUtil.d("", "停止网络状态检测");
            }
            retryCount++;
        }
    }

    /**
     * Runs on its own thread. It sets CONNECTION_OK and loads the last user from the database.
     * When BlinkControler is initialised but the remote socket is off, it posts the login step to
     * the handler.
     */
    private class NetAvailabeTask implements Runnable {
        public long localTag;

        @Override
        public void run() {
            BlkLogUtil.d(TAG, "通知UI网络到达");
            BlinkInitControler.netReceiverStatus = BlkBusData.BlkAppStatus.CONNECTION_OK;
            final User user = UsersDBUtil.getInstance().getLastUser();
            if (user == null) {
                return;
            }

            boolean shoutStartTunnel = (BlinkControler.getInstance().isInit() && !BlkClientBus.getInstance().isRemoteSocketOn());

            if (shoutStartTunnel) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BlkLogUtil.i(TAG, "尝试自动登录");
                        // The restart happens only when the stored user has isLogin == 1 or
                        // LoginLogic already holds a login user; needToLoginUser is set first.
                        if (user.isLogin == 1 || LoginLogic.getInstance().hasLoginUser()) {
                            // 用户本身登录，才开启connection
                            LoginLogic.getInstance().needToLoginUser = user;
                            executeStart("开启网络！");
                            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.NETWORK_AVAILABLE);
                        }
                    }
                });
            } else {
                BlkLogUtil.i(TAG, "忽略开启网络！");
            }
        }
    }

}
