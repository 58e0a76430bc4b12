/*
 * Holds two Handlers that turn tunnel and app-status messages into updates of BlinkInitControler's
 * static status fields. After a disconnect they rebind or restart the network service through
 * NetworkHandler. A lazily created singleton exposes bindSelf, which lets through at most one bind
 * request per 200 ms.
 */
package com.baidu.blink.services;

import android.os.Handler;
import android.os.Message;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.NetworkUtil;

public class MessageReceiverHandler {
    private static final String TAG = "【MessageReceiverHandler】";

    private static MessageReceiverHandler sMessageReceiverHandler;

    /**
     * Created at class initialisation, so it is bound to the Looper of the thread that first loads
     * this class.
     */
    public static Handler mTunnelStatusHandler = new Handler() {// 远程服务回调
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS) {
                // TUNNEL_RECEIVE is left out of the log; every other status is logged by name.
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
                        // An exception marks both appStatus and netReceiverStatus offline, while a
                        // plain close only changes netReceiverStatus.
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

                    // A restart happens only when no connection attempt is in progress, the device
                    // is connected and the current user has not logged out; the rebind above
                    // happens either way.
                    if (BlinkInitControler.appStatus != BlkBusData.BlkAppStatus.CONNECTING) {
                        if (NetworkUtil.isConnected(BlinkInitControler.context) && !AccountUtil.getInstance().isNowUserLogout()) {
                            NetworkHandler.getInstance().restartNetworkService("NTF_SERVICE_DISCONNECTED");
                        }
                    }
                } else if (msg.arg1 == BlkBusData.BlkAppStatus.NTF_TUNEL_DISCONNECTED) { // tunnel断掉了
                    // Same guard, but a tunnel drop only restarts the network service and does not
                    // rebind.
                    if (BlinkInitControler.appStatus != BlkBusData.BlkAppStatus.CONNECTING) {
                        if (NetworkUtil.isConnected(BlinkInitControler.context) && !AccountUtil.getInstance().isNowUserLogout()) {
                            NetworkHandler.getInstance().restartNetworkService("NTF_TUNEL_DISCONNECTED");
                        }
                    }
                } else {
                    // Any other app-status code is stored as the new appStatus.
                    BlinkInitControler.appStatus = msg.arg1;
                }
            }
        }
    };

    /**
     * Time in ms of the last accepted bindSelf call; it stays 0 until the first one.
     */
    public long lasttime = 0;

    private MessageReceiverHandler() {
    }

    /**
     * 绑定消息接收进程
     *
     * @param cause 绑定原因，用于日志
     */
    public void bindSelf(String cause) {
        // e.g. a call at 1000 ms and another at 1150 ms: 150 < 200, so the second returns without
        // binding and without moving lasttime.
        if (System.currentTimeMillis() - lasttime < 200) {
            // 200毫秒内的重复调用忽略
            return;
        }

        lasttime = System.currentTimeMillis();
        BlkLogUtil.d(TAG, "MessageReceiverHandler bindSelf cause = " + cause);
        BlinkInitControler.bind();
    }

    public static MessageReceiverHandler getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null.
        if (sMessageReceiverHandler == null) {
            synchronized (MessageReceiverHandler.class) {
                if (sMessageReceiverHandler == null) {
                    sMessageReceiverHandler = new MessageReceiverHandler();
                }
            }
        }
        return sMessageReceiverHandler;
    }
}
