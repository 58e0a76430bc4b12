/*
 * Holds the outgoing command queue and the handshake flag, and sends packets to the client bus.
 * sendMessage adds a command to CommandSendQueue and returns its seq, or -1 when the queue refuses
 * it. onMessageQueueDispatch stamps a command's send time, caches it as awaiting a reply, and
 * posts its packet. onMessageRecieve, driven by each incoming packet's id, cancels, finishes and
 * removes the matching cached command. onTunnelOK restarts message ids and queue sequence numbers,
 * drops unanswered commands, and starts registration unless the user logged out.
 */
package com.baidu.blink.net;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.msg.command.BaseCommand;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.services.NetworkHandler;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.PreferenceUtil;
import com.baidu.newbridge.utils.LogUtil;

/**
 * desc   : 连接管理，消息发送队列管理，析构发送实体
 */

public class NetManager {
    /*网络连接异常的错误码*/
    public static final int NOT_CONNECTION = -1;
    public static final int NO_NET = -2;
    public static final int USER_LOGOUT = -3;

    private static final String TAG = "NetManager";

    private static volatile NetManager instance;
    /**
     * Static id counter shared by all callers; getNextId returns it then increments, e.g. 1 then
     * 2, and onTunnelOK restarts it at 1.
     */
    private static int messageId = 1;

    public boolean isHandshakeOK = false;

    /* 发送的消息队列(未收到回包) */
    private CommandSendQueue mSendQueue = new CommandSendQueue();

    private NetManager() {


    }

    public static NetManager getInstance() {
        if (instance == null) {
            synchronized (NetManager.class) {
                if (instance == null) {
                    instance = new NetManager();
                }
            }
        }
        return instance;
    }


    public void reset() {
        /*复位消息队列*/
        mSendQueue.clear();
        isHandshakeOK = false;
    }

    public void setHandshakeOK(boolean isHandshakeOK) {
        this.isHandshakeOK = isHandshakeOK;
    }

    public void close() {
        // The queue is cleared first; any exception from stopping the tunnel is only printed, so
        // close still returns normally.
        reset();
        try {
            NetworkHandler.getInstance().stopTunnel("NetManager close ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送信息
     *
     * @param command 发送协议实体
     * @return -
     */
    public long sendMessage(BaseCommand command) {
        BaseCommand it;
        /* 加入发送队列 */
        LogUtil.i(TAG, "sendMessage cmdType: " + command.cmdType.getShort());

        LogUtil.i(TAG, "sendMessage: " + command.toString());

        // A null from add means the command was not queued, reported to the caller as -1.
        if ((it = mSendQueue.add(command)) == null) {
            return -1;
        }
        return it.seq;
    }


    public long onMessageQueueDispatch(BaseCommand command) {
        /* 设置消息的最近发送的时间戳，供超时后重发使用 */
        command.setLastSendTime(System.currentTimeMillis());
        /* 添加到等待应答的集合 */
        mSendQueue.cacheCommand(command);
        // Caching before posting lets a reply that arrives immediately find the command; ACKs call
        // doSendToRemoteTunnel directly and are never cached.
        return doSendToRemoteTunnel(command);
    }

    public long doSendToRemoteTunnel(BaseCommand command) {
        String log = command.toString();

        BlkClientBus.getInstance().postPacket(command.getPacket());
        // Heartbeats are posted but not logged, to keep the log readable.
        if (command.getPacket().packetHead.cmdType != BLinkCmdType.CMD_EX_HEARTBEAT) {
            BlkLogUtil.v(TAG, "【【发送>>>>>>>>>】】" + log);
        }
        return command.seq;
    }

    /**
     * 从缓冲队列中移除
     *
     * @param seqId -
     */
    public void removeCommand(long seqId) {
        mSendQueue.removeCachedCommand(Long.valueOf(seqId));
    }

    public BaseCommand findCommand(Long seqId) {
        return mSendQueue.findSentCommand(seqId);
    }


    /**
     * Tunnel探测回调成功
     */
    public void onTunnelOK() {
        BlkLogUtil.d(TAG, "Tunnel OK,Start to Login Ts");
        BlinkInitControler.appStatus = BlkBusData.BlkAppStatus.CONNECTION_OK;
        // A new tunnel starts numbering over, so ids and seqs from the old connection are reset
        // and their unanswered commands dropped.
        messageId = 1;
        mSendQueue.resetSequenceNumber();
        mSendQueue.clearUnResponse();
        // Registration starts only when the stored logout flag is false.
        if(!PreferenceUtil.getisLogout()) {
            LoginLogic.getInstance().register(); //开启注册
        }
    }

    /**
     * 获取消息ID
     *
     * @return
     */
    public static int getNextId() {
        return messageId++;
    }

    public CommandSendQueue getMessageQueue() {
        return mSendQueue;
    }

    /**
     * 消息回包
     */
    public void onMessageRecieve(long seqId) {

        // Replies for an unknown or already removed seq are ignored.
        BaseCommand command = findCommand(seqId);
        if (command != null) {
            /* 取消cancel timer */
            command.cancel();
            mSendQueue.finish(command);
            /* 从缓存中移除 */
            removeCommand(seqId);
        }
    }

    /**
     * 网络是否有效
     */
    public boolean isConnection() {
        // Returns true whatever the network state.
        return true;
    }
}
