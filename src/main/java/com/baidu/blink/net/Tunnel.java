/*
 * Keeps one client socket tunnel to the configured server alive through a MINA connector, and
 * reports its state on the RemoteBus. open() and tsOpen() dial asynchronously. ConnectListener
 * stores the session on success, or schedules a RetryTask with a growing delay on failure, and
 * RetryTask moves to the next IP before calling reOpen(). A 20-second Timer running MyTask watches
 * the open flag, the future and session state and the last send and receive times, then reconnects
 * or sends a heartbeat. close() tears the session down and clears the connected flags, and
 * reOpen() is close() followed by open(), throttled to once per second.
 */
package com.baidu.blink.net;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;
import com.baidu.blink.msg.command.HeartBeatCommand;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ConnectConfig;
import com.baidu.blink.utils.NetworkUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Lazily created singleton; the session is static so clear() can drop it together with the
 * instance.
 */
public class Tunnel {

    private static final String TAG = "Tunnel";

    /**
     * volatile so the double-checked lock in getInstance() publishes a fully built instance to
     * other threads.
     */
    private static volatile Tunnel instance;

    /**
     * Reused across reconnects while active; replaced in tsOpen() when null or inactive.
     */
    private IoConnector tsConnector;

    /**
     * Set only by ConnectListener when no session is stored, and cleared by close() and clear();
     * send() and heartbeats write through it.
     */
    private static IoSession session;

    /**
     * Future of the latest connect attempt; the link counts as up only when both this future and
     * the session report connected.
     */
    private ConnectFuture future;

    /**
     * True from a successful connect until close(); sessionClosed() reads it together with
     * isConnecting.
     */
    public boolean isconnected = false;

    /**
     * Number of failed connects in the current retry run; it drives the backoff delay and goes
     * back to 0 on success, after giving up, or in resetRetry().
     */
    private int retryTimes = 0;

    /**
     * Base unit of the backoff, in seconds; it is multiplied by 1000 before use as a millisecond
     * delay.
     */
    private long retryBaseSeconds = 2;

    /**
     * Set once a connect has been started; MyTask only acts while it is true, and close() clears
     * it only for the reason "Get ACTION_STOP_TUNNEL".
     */
    boolean open = false;

    /**
     * Read by RetryTask after its sleep: a pending retry only reconnects if this is still true, so
     * resetRetry() cancels it.
     */
    private boolean inRetry = false;

    /**
     * Guards open() against a second dial; set in open() and cleared by close().
     */
    private boolean isConnecting = false;

    // 最后一次连接的建立时间。
    public long lastOpenTime = 0;

    // 最后一次发送数据的时间。
    private long lastSendTime = 0;

    // 最后一次收到数据的时间
    private long lastRecieveTime = 0;

    boolean close = true;

    /**
     * Its single background thread runs MyTask; clear() cancels it.
     */
    private Timer mTimer = new Timer();

    /**
     * The first check runs 20 s after construction, then every 20 s for as long as the instance
     * lives.
     */
    private Tunnel() {

        // 关键： 定时器，看一下现在的链接情况
        mTimer.schedule(new MyTask(), 20000, 20000);
    }

    /**
     * Double-checked locking: the unsynchronized first test avoids the lock once the instance
     * exists, and the second stops two threads from both creating it.
     */
    public static Tunnel getInstance() {
        if (instance == null) {
            synchronized (Tunnel.class) {
                if (instance == null) {
                    instance = new Tunnel();
                }
            }
        }
        return instance;
    }

    /**
     * 开始链接 Tunnel，正在连接时忽略本次调用。
     *
     * @param outChainOpen
     */
    public synchronized void open(boolean outChainOpen) {

        // 避免多次拨号
        if (isConnecting()) {
            BlkLogUtil.d(TAG, "open stop!!! is connecting");
            return;
        }

        setConnecting(true);

        // With no network no dial is made and no CONNECTING status is posted.
        if (!NetworkUtil.isConnected(BlinkInitControler.context)) {
            BlkLogUtil.e(TAG, "无网络！忽略建立链接！");
            return;
        }

        /**
         * 通知，正在建立新连接。
         */
        RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_APP_STATUS, BlkBusData.BlkAppStatus.CONNECTING);

        tsOpen();
    }

    /**
     * 建立 一个新的链接。
     */
    private void tsOpen() {

        try {

            // Stamped before any check, so even a dial that fails at once blocks reOpen() for 1 s
            // and isNotCurrentOpen() callers for 4 s.
            lastOpenTime = System.currentTimeMillis();

            // 取服务器地址
            String serverAddress = ConnectConfig.getInstance().getServerAddress();

            BlkLogUtil.i(TAG, "tsOpen : serverAddress" + serverAddress + ":" + ConnectConfig.getInstance().getServerPort());

            if (serverAddress == null) {   // 地址为空，放弃连接
                BlkLogUtil.e(TAG, "no url in this service");
                return;
            }

            // 建立连接
            if (tsConnector == null || !tsConnector.isActive()) {  // 连接不存在 或者 连接非活动
                // The old connector is disposed before a fresh one replaces it, so its I/O
                // resources are released.
                if (tsConnector != null) {
                    tsConnector.dispose();
                }
                // One I/O processor thread; the codec filter turns bytes into packets for
                // TunnelEventHandler, and the reader idle time of 100000 seconds controls when
                // sessionIdle() fires.
                tsConnector = new NioSocketConnector(1);   // 为此创建一个新
                tsConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new BridgeCodecFactory()));
                tsConnector.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, 100000);

                // 设置超时时间为 12秒
                tsConnector.setConnectTimeoutMillis(12000);
                tsConnector.setHandler(new TunnelEventHandler());
            }

            try {

                // 连接到服务器
                InetAddress addr = InetAddress.getByName(serverAddress);
                // connect() returns at once; the outcome arrives in ConnectListener on a MINA
                // thread, and open is set before that result is known.
                future = tsConnector.connect(new InetSocketAddress(addr, ConnectConfig.getInstance().getServerPort()));   // 尝试连接到远端
                future.addListener(new ConnectListener());
                open = true;
            } catch (UnknownHostException e) {

                // A failed name lookup retries after a fixed 1 s through RetryTask, which moves to
                // the next IP; retryTimes is not advanced here.
                BlkLogUtil.e(TAG, TAG + " connect error", e);
                try {
                    inRetry = true;

                    // 延时执行
                    new RetryTask().execute(1000L);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        } catch (Throwable e) {
            // Any other error, such as connector setup failing, is only logged and no retry is
            // scheduled.
            e.printStackTrace();
            BlkLogUtil.e(TAG, TAG + ": org.apache.mina.core.RuntimeIoException: Failed to initialize.", e);
        }

    }

    /**
     * Handles the result of each connect attempt: success stores the session and resets the
     * backoff, and failure notifies the bus and schedules the next try.
     */
    private final class ConnectListener implements
            IoFutureListener<ConnectFuture> {

        @Override
        public void operationComplete(ConnectFuture future) {

            if (future.isConnected()) {

                BlkLogUtil.e(TAG, " operationComplete success");

                inRetry = false;

                // A session already stored is kept and the new one is not adopted.
                if (session == null) {
                    session = future.getSession();
                    isconnected = true;
                    setConnecting(true);
                    RemoteBus.getInstance().notifyLoginValid();
                }

                retryTimes = 0;
            } else {
                BlkLogUtil.e(TAG, " operationComplete error");
                // 通知，登陆失败
                RemoteBus.getInstance().notifyLoginInvalid("turn open failed at time " + retryTimes);

                // The MINA callback thread has no Looper; one is prepared for the calls below.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // 开始重试
                AsyncTask<Long, Integer, String> retryTask = new RetryTask();

                long delay = retryBaseSeconds;

                // Without network no retry is scheduled and retryTimes stays as it is, so the next
                // attempt must come from MyTask or a heartbeat.
                if (NetworkUtil.isConnected(BlinkInitControler.context)) {

                    inRetry = true;  // 有网络才需要处理弱网的情况

                    // 通知
                    BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_CONNECTTING);

                    RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_APP_STATUS, BlkBusData.BlkAppStatus.RETRY);

                    // Backoff in ms with base 2: the first failure waits 2000, and later failures
                    // wait 2000 + retryTimes*4000, e.g. retryTimes 1 gives 6000 and 11 gives
                    // 46000; the thirteenth consecutive failure, with retryTimes 12, gives up.
                    if (retryTimes == 0) {
                        delay = retryBaseSeconds * 1000;

                        retryTimes++;
                    } else if (retryTimes <= 11) {
                        delay = (retryBaseSeconds * 1000) + retryTimes * 2 * retryBaseSeconds * 1000;
                        retryTimes++;
                    } else if (retryTimes > 11) {
                        BlkLogUtil.e(TAG, " 重试open socket： 第" + "11次失败，关闭socket");
                        RemoteBus.getInstance().post(BlkBusData.BlkEventCode.BLINK_OFFLINE);
                        Tunnel.getInstance().close("retryTimes >= 11", true);
                        RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_CLOSE);
                        RemoteBus.getInstance().post(BlkBusData.BlkEventCode.RETRY_TIME_OVER);
                        RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_APP_STATUS, BlkBusData.BlkAppStatus.NOT_CONNECTION);
                        retryTimes = 0;
                        return;
                    }

                    // retryTimes has already been incremented, so minus one is the count shown.
                    BlkLogUtil.e(TAG, " 重试： 第[" + (retryTimes - 1) + "次]" + "间隔[" + delay / 1000
                            + "]秒");

                    retryTask.execute(delay);
                }

            }
        }
    }

    /**
     * 异步延时任务，实现重连操作
     */
    class RetryTask extends AsyncTask<Long, Integer, String> {

        /**
         * 在后台线程执行：等待指定时间后，换 ip 重新连接。
         */
        @Override
        protected String doInBackground(Long... delay) {

            String result = null;

            // An interrupted sleep is logged and the retry goes ahead at once.
            try {
                Thread.sleep(delay[0]);
            } catch (InterruptedException e1) {

                BlkLogUtil.e(TAG, "", e1);
            }

            BlkLogUtil.d(TAG, "RetryTask" + inRetry);

            // 尝试重新链接
            if (inRetry) {

                // 换 ip
                ConnectConfig.getInstance().nextIp();

                // reOpen() still drops the call if a dial began less than 1 s ago.
                reOpen("重试");
            }

            return result;
        }

    }

    /**
     * 从tunnel发送数据
     *
     * @param pkg
     * @throws Exception
     */
    public void send(BLinkPacket pkg) throws Exception {
        // If the link is down the packet is not written and only NTF_TUNEL_DISCONNECTED is posted;
        // no exception is thrown for that case.
        if (future == null || !future.isConnected() || session == null || ! session.isConnected()) {

            RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_APP_STATUS, BlkBusData.BlkAppStatus.NTF_TUNEL_DISCONNECTED);
            BlkLogUtil.e(TAG, "Socket网络不通," + "future=[" + future + "], + session=[" + session + "]");
            return;
        }

        session.write(pkg);
    }

    /**
     * 发送心跳包，5秒之内不重复发送；链接已断且有网络时重连
     */
    public void sendKeepAlive() {

        try {

            // 5秒
            if (System.currentTimeMillis() - lastSendTime > 5 * 1000) {

                // The stamp is taken before the link check, so a down link triggers at most one
                // reconnect through this method per 5 s.
                lastSendTime = System.currentTimeMillis();
                BlkLogUtil.i(TAG, "======发送心跳=====");

                if (future != null && future.isConnected() && session != null
                        && session.isConnected()) {

                    // 发送心跳数据
                    HeartBeatCommand heartbeatCmd = new HeartBeatCommand();
                    session.write(heartbeatCmd.getPacket());

                } else {

                    BlkLogUtil.d(TAG, "发送心跳时 链接已经断掉！");

                    // 是否有网
                    if (NetworkUtil.isNetWorkOk(BlinkInitControler.context)) {
                        BlkLogUtil.d(TAG, "有网络，重连！");
                        reOpen("发送心跳时 链接已经断掉=" + "有网络，重连");
                    } else {
                        BlkLogUtil.d(TAG, "Tunnel 无网络，忽略发送心跳，休眠！");
                    }

                }
            }

        } catch (Throwable e) {

            // Errors are swallowed so the timer and idle callbacks that call this keep running.
            e.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "sendKeepAlive error...");
        }

    }

    /**
     * 关闭当前的tunnel
     */
    public void close(String reason, boolean closeEntireConnection) {

        // Only this exact reason stops MyTask from reconnecting; every other close keeps open set,
        // so the timer may bring the link back.
        if ("Get ACTION_STOP_TUNNEL".equals(reason)) {
            open = false;
        }

        BlkLogUtil.i(TAG, TAG + " close![" + reason + "]");

        // 通知，登陆失败
        RemoteBus.getInstance().notifyLoginInvalid(reason);

        if (session != null) {

            close = true;

            // 立即关闭 session
            session.close(true);

            // Clearing both makes send(), heartbeats and MyTask see the link as down.
            session = null;
            future = null;
        }


        isconnected = false;

        // Clearing the flag lets the next open() dial again.
        setConnecting(false);

        // reOpen() passes false so that a reconnect does not announce OFFLINE.
        if (closeEntireConnection) {
            RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_APP_STATUS, BlkBusData.BlkAppStatus.OFFLINE);
        }

        /**
         * 停止心跳唤醒
         */
        KeepAliveManager.getInstance().stopWakeupProcess();
    }

    /**
     * Looks only at the future; the session may already be gone.
     */
    public boolean isFutureConnected() {

        return future != null && future.isConnected();
    }

    /**
     * 是否正在连接
     *
     * @return
     */
    public synchronized boolean isConnecting() {

        return isConnecting;
    }

    public synchronized void setConnecting(boolean isconnected) {
        isConnecting = isconnected;
    }

    /**
     * 重新打开新的连接
     *
     * @param reason
     */
    public synchronized void reOpen(String reason, boolean closeEntireConnection) {

        BlkLogUtil.i(TAG, "--------tunnel reOpen![" + reason + "]");

        // A reopen within 1000 ms of the last dial is dropped, e.g. lastOpenTime 10000 and now
        // 10800 returns here.
        if ((System.currentTimeMillis() - getInstance().lastOpenTime) < 1000) {
            BlkLogUtil.d(TAG, "reopen stop!!! too many times in 1s!!");
            return;
        }

        // close() first clears isConnecting; without it open() would refuse to dial.
        close("reOpen:" + reason, false);

        System.gc();

        // open() may still skip the dial when there is no network, yet CONNECTING is posted after
        // it either way.
        open(closeEntireConnection);

        RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_APP_STATUS, BlkBusData.BlkAppStatus.CONNECTING);
    }

    public synchronized void reOpen(String reason) {

        reOpen(reason, false);
    }

    /**
     * Clearing inRetry makes any RetryTask still sleeping end without reconnecting.
     */
    public void resetRetry() {
        retryTimes = 0;
        inRetry = false;
    }

    /**
     * 周期性唤起服务的监控任务
     */
    private void startMonitorProcess() {

        // Periodic job every 270 s with a 30 s flex window, persisted, and setUpdateCurrent
        // replaces a job already scheduled under the same tag.
        new JobRequest.Builder("alivemonitor_job_tag")
                .setPeriodic(270000L, 30000L)
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setPersisted(true)
                .setUpdateCurrent(true)
                .build()
                .schedule();

    }

    /**
     * 停止监控任务
     */
    private void stopMonitorProcess() {
        JobManager.instance().cancelAllForTag("alivemonitor_job_tag");   // 取消本地的相关任务
    }

    /**
     * 是否在 4秒之内执行过open动作， 做一个间隔，避免重复执行。
     *
     * @return
     */
    boolean isNotCurrentOpen() {

        // True when over 4000 ms have passed since the last dial, e.g. a dial at 10000 keeps this
        // false until 14001.
        if (System.currentTimeMillis() - lastOpenTime > 4 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tunnel 请求 修改最新的接受时间
     */
    public void updateLastRecieveTime() {
        // Read by MyTask's 60 s silence check.
        lastRecieveTime = System.currentTimeMillis();
    }

    /**
     * 定时器，定时检查一下
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {

            // Branches run in order and at most one acts per tick: a dead link reconnects, else 30
            // s without sending sends a heartbeat, else 60 s without receiving reconnects, each
            // only while open and with no dial in the last 4 s. lastRecieveTime starts at 0, so
            // before the first packet the silence test holds whenever the first two branches do
            // not act. Exceptions are swallowed because one escaping a TimerTask would end the
            // Timer thread.
            try {
                // 链接已断开，重连
                if (open && isNotCurrentOpen() && (future == null || !future.isConnected()
                        || session == null || !session.isConnected())) {
                    BlkLogUtil.d(TAG, "mTimer check! need To reopen!");
                    reOpen("mTimer check! need to reconnect!!");
                }

                // 超过 30秒没有发送数据，发送心跳
                else if (open && (System.currentTimeMillis() - lastSendTime > 30 * 1000)
                        && isNotCurrentOpen()) {
                    BlkLogUtil.d(TAG, "mTimer check! need To send heartbeat!");
                    sendKeepAlive();
                }

                // 超过 1分钟，连续没有收到回执 ，
                else if (open && (System.currentTimeMillis() - lastRecieveTime > 60 * 1000)
                        && isNotCurrentOpen()) {
                    BlkLogUtil.d(TAG, "mTimer check! on response from web for very long time!");
                    reOpen("mTimer check! need to reconnect!!");
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * The next getInstance() builds a new Tunnel with a new timer, since a cancelled Timer accepts
     * no more tasks.
     */
    public static void clear() {
        if (instance != null) {
            instance.mTimer.cancel();
        }
        instance = null;
        session = null;
    }
}
