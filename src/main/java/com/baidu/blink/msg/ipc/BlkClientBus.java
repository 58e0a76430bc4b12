/*
 * Keeps the app-side end of a Messenger link to the network service and passes what comes back to
 * the page handlers. Binding stores the service Messenger in mService and registers
 * mDispatchMessenger with MSG_REGISTER_CLIENT so that RemoteBus can reply; doBindService does this
 * through bindService, and doBindHandler does it in the same process. Outgoing packets leave
 * through postPacket. Incoming messages reach DispatchHandler: network packets go to
 * MessageAnalyze or get acknowledged, a check reply ends the liveness handshake, and any other
 * message is copied and posted to each registered page handler. mService, waitingForResp and the
 * handler list are state that all of these paths share.
 */
package com.baidu.blink.msg.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.msg.aidl.RemoteSession;
import com.baidu.blink.msg.aidl.RemoteSessionAIDL;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.net.MessageAnalyze;
import com.baidu.blink.net.ResponseDispatcher;
import com.baidu.blink.services.NetworkHandler;
import com.baidu.blink.services.NetworkService;
import com.baidu.blink.services.RemoteSessionHandler;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.newbridge.utils.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用客户端的bus。
 *
 */
public class BlkClientBus {
    private static final String TAG = "【BlkClientBus】";
    private static final String DEFAULT_IDENTIFIER = BlkClientBus.class.getSimpleName();
    private static BlkClientBus instance;

    /**
     * RemoteBus replies to this Messenger. It is set as replyTo on register, unregister and packet
     * messages, so its binder identifies this client on the remote side.
     */
    private final Messenger mDispatchMessenger = new Messenger(new DispatchHandler());
    // 页面注册的Handler
    private List<Handler> mDispatchHandlerList = new ArrayList<Handler>();
    /**
     * Creates the single instance lazily. The lock is taken on every call, so concurrent first
     * calls still build only one instance.
     */
    public static BlkClientBus getInstance() {
        synchronized (BlkClientBus.class) {
            if (instance == null) {
                instance = new BlkClientBus();
            }
        }
        return instance;
    }

    /**
     * 注册
     *
     * @param context context
     * @param handler handler
     */
    void register(Context context, Handler handler) {
        // Null handlers are ignored, and a handler already in the list is not added again, so each
        // handler gets a given message once per dispatch.
        if (handler == null) {
            return;
        }
        if (!mDispatchHandlerList.contains(handler)) {
            mDispatchHandlerList.add(handler);
        }
    }

    public void doOpenTunnel() {
        NetworkHandler.getInstance().openTunnel(null, "ClientBus is registered a certain handler");
    }

    // 绑定服务
    public void doBindService(Context context) {
        // Each call makes a new ServiceConnection through createBasicConnection. Registration with
        // the service happens later, in its onServiceConnected, not here.
        context.bindService(new Intent(context, NetworkService.class), createBasicConnection(), Context.BIND_AUTO_CREATE);
    }

    public void doBindHandler(Context context) {
        // Binds in the same process: the binder comes straight from RemoteBus instead of through
        // bindService, and registration then works the same way as in onServiceConnected.
        IBinder binder = RemoteBus.getInstance().getBinder();
        mService = new Messenger(binder);
        try {
            Message msg = Message.obtain(null, RemoteBus.MSG_REGISTER_CLIENT);
            msg.replyTo = mDispatchMessenger;
            mService.send(msg);
        } catch (RemoteException e) {
            BlkLogUtil.e("BlkClientBus", "IPC 服务绑定失败");
        }
    }

    /**
     * Does nothing; onServiceDisconnected calls it after requesting a service restart.
     */
    public void doBindRemoteSession(Context context) {
        // do nothing
    }

    public void doUnbindService(Context context) {
        BlkLogUtil.d(TAG, "客户端主动断开service...");
        // Only asks the remote side to drop mDispatchMessenger from its client list. The Android
        // binding and mService stay as they are, and nothing is sent if no service was ever
        // connected.
        if (mService != null) {
            try {
                Message msg = Message.obtain(null, RemoteBus.MSG_UNREGISTER_CLIENT);
                msg.replyTo = mDispatchMessenger;
                mService.send(msg);
            } catch (RemoteException e) {
                BlkLogUtil.e(DEFAULT_IDENTIFIER, e.toString());
            }
        }
    }

    /**
     * 页面取消注册
     *
     * @param handler handler
     */
    void remove(Handler handler) {
        mDispatchHandlerList.remove(handler);
    }

    /**
     * 发送消息
     *
     * @param msg msg
     */
    void dispatchMessage(Message msg) {
        // 状态变化消息，需要更新应用状态
        if (msg.what == BlkBusData.BLK_BUS_CODE_APP_STATUS) {
            // App-status messages update the global appStatus from arg1 before fan-out, even when
            // no page handler is registered.
            BlinkInitControler.appStatus = msg.arg1;
        }
        if (mDispatchHandlerList != null && !mDispatchHandlerList.isEmpty()) {
            for (final Handler item : mDispatchHandlerList) {
                // Delivery is deferred through tmpHandler, so page handlers run later on the
                // thread of tmpHandler's Looper rather than on the caller's thread. Every handler
                // receives the same Message instance.
                tmpHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.dispatchMessage(msg);
                    }
                });
            }
        }
    }

    private ServiceConnection mCurrentConnection;
    /**
     * Messenger to the service's handler. It is null until a connection is made and is set back to
     * null on disconnect or clear(); postPacket and the check use this to decide whether to
     * rebind.
     */
    private Messenger mService;

    /**
     * 单个包(协议实体)的发送
     *
     * @param packet 协议实体
     */
    public void postPacket(BLinkPacket packet) {
        Message msg = Message.obtain(null, RemoteBus.MSG_MSG_DATA_FROM_CLIENT);
        try {
            msg.replyTo = mDispatchMessenger;
            // The packet travels in the data bundle under RemoteBus.DATA. RemoteBus's
            // IncomingHandler reads it back and passes it to Tunnel.send.
            msg.getData().putParcelable(RemoteBus.DATA, packet);
            if (mService != null) {
                mService.send(msg);
            } else {
                // With no service, this message is not sent and not kept for later. Only a service
                // start and a bind are requested.
                BlkLogUtil.e("ClientBus", "postPacket but mService == null");
                BlinkInitControler.startService();
                BlinkInitControler.bind();
            }
        } catch (RemoteException e) {
            BlkLogUtil.e("ClientBus postPacket", e.toString());
        }
    }

    /**
     * True while a liveness check awaits BLK_BUS_CHECK_REPLY. It blocks overlapping checks and is
     * cleared by the reply, by the 1000 ms timeout, or by clear().
     */
    private boolean waitingForResp = false;
    /**
     * 检查socket通道以及ipc是否正常
     */
    public void checkMessagerAndTunnelAvailable() {
        if (!waitingForResp) {
            LogUtil.d("【BlkClientBus】", "checkTaskBegin!!");
            // The request carries no replyTo, so the remote side answers by sending
            // BLK_BUS_CHECK_REPLY to every registered client.
            Message msg = Message.obtain(null, RemoteBus.MSG_CHECK_AVAILABLE);
            try {
                if (mService != null) {
                    mService.send(msg);
                } else {
                    BlkLogUtil.e("ClientBus", "checkMessagerAndTunnelAvailable postPacket but mService == null");
                    BlinkInitControler.startService();
                    BlinkInitControler.bind();
                }
                // Set even when mService was null and only a rebind was requested, so that case
                // also ends in the timeout unless a reply arrives.
                waitingForResp = true;
                // Example: the check is sent at t=0 and the remote replies after its 100 ms delay,
                // so the flag is normally false before this runs at t=1000 ms. If it is still
                // true, ipcIsDown runs and the flag is reset so a new check can start.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingForResp) {
                            LogUtil.e("【BlkClientBus】", "checkTaskTimeOUT!!");
                            ipcIsDown();
                            waitingForResp = false;
                        }
                    }
                }, 1000L);
            } catch (RemoteException e) {
                BlkLogUtil.e("checkMessagerAndTunnelAvailable ClientBus postPacket", e.toString());
            }
        } else {
            LogUtil.d("【BlkClientBus】", "checkTaskIsAlreadyOn!!");
        }
    }

    /**
     * Does nothing; it runs when a check gets no reply within 1000 ms.
     */
    public void ipcIsDown() {
        // do nothing
    }

    /**
     * 消息结构体的消息分发，主要涉及ACK项目：心跳、ACK、业务消息
     *
     * @param packet BLinkPacket
     */
    public void dispatchPackMessage(BLinkPacket packet) {
        // createMessage may yield no response, and dispatchPackResponse chooses its branch based
        // on that.
        BLinkBaseResponse response = MessageAnalyze.getInstance().createMessage(packet);
        dispatchPackResponse(response, packet);
    }

    /**
     * 消息结构体的消息后处理
     * 子类可以根据自己的需求覆盖该方法
     *
     * @param response 提取到的业务消息，包含业务模块+业务命令，对应Response
     * @param packet            消息包原件，BLinkPack中包含packetHead结构体
     */
    public void dispatchPackResponse(BLinkBaseResponse response, BLinkPacket packet) {
        // When there is a response, it goes to distributeResponse and no ack is sent from here.
        // When there is none, the packet is only acknowledged and logged as ignored.
        if (response != null) {
            BlkLogUtil.d("BlkClientBus", "【【收到<<<<<<<】】" + response.toString());
            MessageAnalyze.getInstance().distributeResponse(response);
        } else {
            // ack的处理
            sendAckForPack(packet);
            BlkLogUtil.d("BlkClientBus", "收到业务消息：被忽略！！");
        }
    }

    /**
     * 发送消息包的ack响应
     *
     * @param packet BLinkPacket
     */
    public void sendAckForPack(BLinkPacket packet) {
        // Acks only packets that have a head and a positive seqId. A null packet, a null head, or
        // a seqId of 0 or below sends nothing and leaves ResponseDispatcher untouched.
        if (packet != null && packet.packetHead != null && packet.packetHead.getSeqId() > 0) {
            MessageAnalyze.getInstance().sendAckCommand(packet.packetHead);
            ResponseDispatcher.getInstance().checkAndIncrement(packet.packetHead.getSeqId());
        }
    }

    /**
     * Bound to the Looper of the thread that created this instance or last called clear(). new
     * Handler() requires that thread to have a Looper.
     */
    private Handler tmpHandler = new Handler();

    /**
     * Runs on the Looper of the thread that created this instance and receives everything
     * RemoteBus sends to mDispatchMessenger.
     */
    public final class DispatchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == BlkBusData.BLK_BUS_CODE_NET_DATA) { //服务端来的消息
                    if (msg.getData() != null) {
                        // Setting the class loader before getParcelable lets the bundle rebuild
                        // the BLinkPacket class when it is unmarshalled from the IPC message.
                        msg.getData().setClassLoader(BLinkPacket.class.getClassLoader());
                        BLinkPacket recivedPacket = msg.getData().getParcelable(RemoteBus.DATA);
                        dispatchPackMessage(recivedPacket);
                    }
                } else if (msg.what == BlkBusData.BLK_BUS_CHECK_REPLY) {
                    LogUtil.d("【BlkClientBus】", "checkTaskCallback!!");
                    // Second half of the handshake: clearing the flag stops this side's timeout,
                    // and MSG_CHECK_AVAILABLE_SHANKHAND clears RemoteBus's own waitingForResp.
                    waitingForResp = false;
                    Message message = Message.obtain(null, RemoteBus.MSG_CHECK_AVAILABLE_SHANKHAND);
                    if (mService != null) {
                        mService.send(message);
                    }
                } else {
                    // A copy is dispatched because the Looper recycles msg once handleMessage
                    // returns, while dispatchMessage hands the message to page handlers later
                    // through tmpHandler.
                    Message copyMsg = Message.obtain();
                    copyMsg.copyFrom(msg);
                    BlkClientBus.getInstance().dispatchMessage(copyMsg);
                }
            } catch (Exception e) {
                // Any failure, including a RemoteException from the handshake send, is only
                // printed, so the handler keeps taking messages.
                e.printStackTrace();
            }
        }
    }

    /**
     * ServiceConnection
     */
    private ArrayList<SoftReference<ServiceConnection>> serviceList = new ArrayList<SoftReference<ServiceConnection>>();

    /**
     * Builds a new connection on each call, makes it the current one, and records a soft reference
     * to it in serviceList.
     */
    private ServiceConnection createBasicConnection() {

        mCurrentConnection = new ServiceConnection() {
            // Each connection has its own timestamp. Starting at 0 means the first disconnect
            // always passes the 100 ms filter.
            long lastDisconnectTime = 0l;
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // Replaces any earlier mService, then registers mDispatchMessenger so that replies
                // reach DispatchHandler.
                mService = new Messenger(service);
                try {
                    Message msg = Message.obtain(null, RemoteBus.MSG_REGISTER_CLIENT);
                    msg.replyTo = mDispatchMessenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, "IPC 服务绑定失败");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                // Example: with disconnects at t and t+40 ms, the second call returns here without
                // restarting anything. A disconnect at t+150 ms is handled again.
                if (System.currentTimeMillis() - lastDisconnectTime < 100l) { // 设置一个最小重新绑定时间，以免onServiceDisconnected连续收到
                    return;
                }
                lastDisconnectTime = System.currentTimeMillis();
                BlkLogUtil.i(DEFAULT_IDENTIFIER, "IPC 服务失去连接,链接断开...");
                // Cleared first so that postPacket and the check see no service and request a
                // rebind until onServiceConnected runs again.
                mService = null;
                try { // 尝试重新拉起服务
                    BlinkInitControler.startService();
                    BlinkInitControler.bind();
                    BlkClientBus.getInstance().doBindRemoteSession(BlinkInitControler.context);
                } catch (Exception e) {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, e.toString());
                }
            }
        };
        serviceList.add(new SoftReference<ServiceConnection>(mCurrentConnection));

        return mCurrentConnection;
    }

    private RemoteSessionAIDL mRemoteSessionService;
    private RemoteSession mRemoteSession;
    public RemoteSessionAIDL getRemoteSessionAIDL() {
        return mRemoteSessionService;
    }

    /**
     * This and the wrappers below delegate to RemoteSessionHandler and swallow any exception; the
     * boolean queries report false on failure.
     */
    public boolean isUserRemoteLogin() {
        try {
            return RemoteSessionHandler.getInstance().isUserLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isRemoteSocketOn() {
        try {
            return RemoteSessionHandler.getInstance().isSocketOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void startKeepAlive() {
        try {
            RemoteSessionHandler.getInstance().startKeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopWakeupProcess() {
        try {
            RemoteSessionHandler.getInstance().stopWakeupProcess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelTimeoutAlarm() {
        try {
            RemoteSessionHandler.getInstance().cancelTimeoutAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startMonitorProcess() {
        try {
            RemoteSessionHandler.getInstance().startMonitorProcess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAllJob() {
        try {
            RemoteSessionHandler.getInstance().stopAllJob();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkAliveTask() {
        try {
            RemoteSessionHandler.getInstance().checkAliveTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets connection and check state. Registered page handlers are kept, and tmpHandler is
     * rebuilt on the calling thread's Looper, so that thread needs one.
     */
    public void clear() {
        mService = null;
        mCurrentConnection = null;
        mRemoteSessionService = null;
        mRemoteSession = null;
        tmpHandler = new Handler();
        serviceList = new ArrayList<SoftReference<ServiceConnection>>();
        waitingForResp = false;
    }
}
