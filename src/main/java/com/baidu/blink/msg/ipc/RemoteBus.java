/*
 * Runs the service-side end of the Messenger link. IncomingHandler takes register, unregister,
 * packet and liveness-check messages from clients, forwards client packets to Tunnel, and keeps
 * the registered client Messengers in mClients. Outgoing data goes through post, which sends to
 * each client; when no client is registered, it broadcasts the packet within the app's package and
 * retries the Messenger send after a delay. The class also holds the login flag in session, a
 * server address with a lazy default, and the remote app and tunnel status values.
 */
package com.baidu.blink.msg.ipc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ConnectConfig;
import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;

/**
 * 数据通知bus
 *
 */
public class RemoteBus {
    public static final String TAG = "RemoteBus";
    /**
     * The what codes that BlkClientBus sends to IncomingHandler are 1 register, 2 unregister, 3
     * packet data, 4 check request and 5 check handshake reply.
     */
    static final int MSG_CHECK_AVAILABLE_SHANKHAND = 5;
    private int mRemoteAppStatus; //远端app的状态
    private int mRemoteTunnelStatus; //和后台的Tunnel状态
    public static final String DATA = "data";
    private static RemoteBus instance;
    /**
     * Client Messengers that post sends to. register keeps duplicates out, and postByMessenger
     * drops any entry whose send throws RemoteException.
     */
    private ArrayList<Messenger> mClients = new ArrayList<>();
    static final int MSG_MSG_DATA_FROM_CLIENT = 3;
    static final int MSG_CHECK_AVAILABLE = 4;
    private Messenger mMessenger = new Messenger(new IncomingHandler());
    public BridgeSession session;
    private String mServerAddress;
    public static final String DEFAULT_IDENTIFIER = RemoteBus.class.getSimpleName();
    private Context mContext;

    // 当前线程没有Looper时先准备一个，供Handler使用
    static {
        // Gives the class-loading thread a Looper if it has none, so the Handler fields created
        // during construction do not throw on that thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    private RemoteBus() {
        session = new BridgeSession();
        // An empty address makes the first getServerAddress call load the configured one.
        mServerAddress = "";
    }

    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;

    /**
     * Static, so it holds no RemoteBus reference. It reaches the singleton through getInstance and
     * uses the static waitingForResp.
     */
    private static class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_CHECK_AVAILABLE: {
                    //原理：当ipc通道不可用，用于尝试进程是否存活
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("RemoteBus", "checkTaskBegin_remote!!");
                            RemoteBus.getInstance().postByMessenger(Message.obtain(null, BlkBusData.BLK_BUS_CHECK_REPLY));
                        }
                    }, 100L);
                    // This side then waits 1000 ms for the client's MSG_CHECK_AVAILABLE_SHANKHAND.
                    // If the handshake has not cleared the flag by then, the flag is reset and
                    // ipcIsDown runs.
                    waitingForResp = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (waitingForResp) {
                                LogUtil.e("RemoteBus", "checkTaskTimeOUT_remote!!");
                                waitingForResp = false;
                                ipcIsDown();
                            }
                        }
                    }, 1000L);
                    break;
                }
                case MSG_CHECK_AVAILABLE_SHANKHAND: {
                    waitingForResp = false;
                    LogUtil.d("RemoteBus", "checkTaskTimeReturn_remote!!");
                    break;
                }
                case MSG_REGISTER_CLIENT:
                    // replyTo is the client's dispatch Messenger, which BlkClientBus sets on
                    // register and unregister messages.
                    RemoteBus.getInstance().register(msg.replyTo);
                    break;
                case MSG_UNREGISTER_CLIENT:
                    RemoteBus.getInstance().unRegister(msg.replyTo);
                    break;
                case MSG_MSG_DATA_FROM_CLIENT: {
                    if (msg.getData() != null) {
                        // The class loader lets the bundle rebuild BLinkPacket when the IPC data
                        // is unmarshalled.
                        msg.getData().setClassLoader(BLinkPacket.class.getClassLoader());
                        BLinkPacket blPacket = msg.getData().getParcelable(DATA);
                        try {
                            // Any failure in Tunnel.send is printed, and the packet is not retried
                            // here.
                            Tunnel.getInstance().send(blPacket);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        BlkLogUtil.i(RemoteBus.TAG, "recevie empty data msg...");
                    }

                    break;
                }
                default:
                    super.handleMessage(msg);
            }

        }
    }

    public static void ipcIsDown() {
        // do nothing
    }

    public static RemoteBus getInstance() {
        synchronized (RemoteBus.class) {
            if (instance == null) {
                instance = new RemoteBus();
            }
        }
        return instance;
    }

    public String getServerAddress() {
        if (TextUtils.isEmpty(mServerAddress)) {
            // Example: after setServerAddress("") or setServerAddress(null), the next call reloads
            // the address from ConnectConfig and caches it.
            mServerAddress = ConnectConfig.getInstance().getServerAddress();
        }
        return mServerAddress;
    }

    public void setServerAddress(String serverAddress) {
        mServerAddress = serverAddress;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Each call wraps a new IncomingHandler, created on the calling thread's Looper, and replaces
     * mMessenger. BlkClientBus.doBindHandler uses this for same-process binding.
     */
    public IBinder getBinder() {
        mMessenger = new Messenger(new IncomingHandler());
        return mMessenger.getBinder();
    }

    public void register(Messenger client) {
        // Messenger equality compares the underlying binders, so a client that registers twice,
        // even through a new Messenger wrapper, is stored once.
        if (!mClients.contains(client)) {
            mClients.add(client);
        }
    }

    public void unRegister(Messenger client) {
        mClients.remove(client);
    }

    /**
     * 结构体消息统一入口
     *
     * @param blkPacket BLinkPacket
     */
    public void postPackMessage(BLinkPacket blkPacket) {
        // Null packets are ignored. The packet is stored under DATA with what set to
        // BLK_BUS_CODE_NET_DATA, which is how BlkClientBus's DispatchHandler recognizes network
        // data.
        if (blkPacket != null) {
            Message msg = Message.obtain();
            msg.what = BlkBusData.BLK_BUS_CODE_NET_DATA;
            msg.getData().putParcelable(DATA, blkPacket);
            post(msg);
        }
    }

    public synchronized void notifyLoginInvalid(String reason) {
        // reason is not used; only the flag changes. These three methods lock the instance, so
        // readers see the latest value.
        session.isUserLogin = false;
    }

    public synchronized void notifyLoginValid() {
        session.isUserLogin = true;
    }

    public synchronized boolean isLogin() {
        return session.isUserLogin;
    }


    /**
     * 优先从Messenger发送消息，如果没有client，则用revoke轮询注册client（如果有的话），2000毫秒
     *
     * @param msg
     */
    public synchronized void post(final Message msg) {
        // Example: with two clients whose sends both throw RemoteException, postByMessenger
        // removes both, the size becomes 0, and the broadcast path runs with a 2000 ms retry. With
        // any live client, no broadcast is sent.
        postByMessenger(msg);
        if (mClients.size() == 0) {
            postByRevoke(msg, 2000);
        }
    }

    public void postByMessenger(final Message realMessage) {
        try {
            // Walks backwards so that removing index i does not shift entries not yet visited.
            for (int i = mClients.size() - 1; i >= 0; i--) {
                try {
                    Messenger client = mClients.get(i);
                    if (client != null) {
                        client.send(realMessage);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    mClients.remove(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG,"postByMessenger error.");
        }
    }


    /**
     * 广播通知
     */
    void postByRevoke(final Message realMessage, final int retryTimeMs) {
        BlkLogUtil.i(TAG, "no client is alive, use broadcast to revoke");
        final Intent intent = new Intent();
        intent.setAction("com.baidu.newbridge2019.OffLineMessage.Message");
        // The broadcast also reaches stopped packages, but setPackage below limits it to this
        // app's package. It carries only the parcelable under DATA, so what, arg1, arg2 and obj
        // are not sent.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra(DATA, (Parcelable) realMessage.getData().getParcelable(DATA));
        // Uses the context given through setContext first and falls back to
        // BlinkInitControler.context.
        if (mContext != null) {
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        } else if (BlinkInitControler.context != null) {
            intent.setPackage(BlinkInitControler.context.getPackageName());
            BlinkInitControler.context.sendBroadcast(intent);
        } else {
            BlkLogUtil.e(TAG, "use broadcast to revoke fail, context is null");
        }
        // The retry runs after retryTimeMs even when no broadcast could be sent. It delivers only
        // to clients registered by then and does not broadcast again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postByMessenger(realMessage);
            }
        }, retryTimeMs);
    }

    /**
     * Bound to the Looper of the thread that constructed the instance, which the static block
     * prepares if that thread had none.
     */
    private Handler handler = new Handler();

    public void post(int what, int arg1, int arg2, Object data, Bundle bundle) {
        // The overloads below default the fields they omit to 0 or null before calling
        // post(Message).
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = data;
        msg.setData(bundle);
        post(msg);
    }

    public void post(int what) {
        post(what, 0, 0, null, null);

    }

    public void post(int what, int arg1) {
        post(what, arg1, 0, null, null);
    }

    public void post(int what, String object) {
        post(what, 0, 0, object, null);
    }

    public void post(int what, String object, int arg1) {
        post(what, arg1, 0, object, null);
    }

    public void post(int what, Bundle bundle) {
        post(what, 0, 0, null, bundle);
    }

    public int getRemoteAppStatus() {
        return mRemoteAppStatus;
    }

    public void setRemoteAppStatus(int remoteAppStatus) {
        mRemoteAppStatus = remoteAppStatus;
    }

    public int getRemoteTunnelStatus() {
        return mRemoteTunnelStatus;
    }

    public void setRemoteTunnelStatus(int remoteTunnelStatus) {
        mRemoteTunnelStatus = remoteTunnelStatus;
    }

    /**
     * Shared by all IncomingHandler instances. It is true from a check request until the handshake
     * reply or the 1000 ms timeout.
     */
    public static boolean waitingForResp = false;
}
