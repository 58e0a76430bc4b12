/*
 * Receives the MINA session events of the tunnel connector and turns them into Tunnel calls and
 * RemoteBus posts. Incoming packets go to the bus and refresh the receive time that Tunnel's timer
 * checks. Errors move to the next server IP and usually lead to reOpen(). Idle periods send a
 * heartbeat and arm a 20 s timeout job, and a closed session closes the Tunnel.
 */
package com.baidu.blink.net;

import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ConnectConfig;
import com.baidu.blink.utils.StringUtil;

import java.net.SocketException;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteToClosedSessionException;
import org.apache.mina.transport.socket.SocketSessionConfig;

/**
 * Set by Tunnel.tsOpen() as the handler of each new connector.
 */
public class TunnelEventHandler extends BaseIoHandlerAdapter {

    private static final String TAG = "TunnelHandler";

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {

        super.messageReceived(session, message);

        // The cast sits outside the try, so a message of another type throws out of this method
        // instead of being logged here.
        BLinkPacket pkt = (BLinkPacket) message;

        try {
            // The receive time is updated only after the bus post succeeds, so a failing post
            // leaves it stale and can lead to MyTask's 60 s reconnect.
            RemoteBus.getInstance().postPackMessage(pkt);

            // 更新数据刷新时间
            Tunnel.getInstance().updateLastRecieveTime();
        } catch (Exception e) {

            BlkLogUtil.e(TAG, "Tunnel收到数据是发生了错误", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {

        super.exceptionCaught(session, cause);

        // Before any check of the cause, every error moves to the next IP, posts a hand-shake
        // failure and cleans the decoder, even errors that are ignored below.
        BlkLogUtil.e(TAG, "exceptionCaught");

        // 给一些详细的信息。无感知。
        BlkLogUtil.e(TAG, "信息： cause::" + StringUtil.getErrorInfo(cause), cause);

        // 换ip
        ConnectConfig.getInstance().nextIp();

        RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_HAND_SHAKE_FAILED);

        BridgeDecoder.clean();

        // 断网提醒
        // java.net.SocketException: recvfrom failed: ETIMEDOUT (Connection timed out)
        if (cause instanceof SocketException) {

            // The timeout text is looked for in the wrapped cause, while broken pipe and reset are
            // matched on the exception's own message.
            Throwable throwable = cause.getCause();

            if (throwable != null) {

                String causeTip = throwable.getMessage();

                if (causeTip != null) {
                    if (causeTip
                            .startsWith("recvfrom failed: ETIMEDOUT (Connection timed out)")) {
                        BlkLogUtil.e(TAG, "断网！");
                        // These three network cases reopen only if no dial happened in the last 4
                        // s, and return either way.
                        if (Tunnel.getInstance().isNotCurrentOpen()) {
                            Tunnel.getInstance().reOpen("断网：  ETIMEDOUT");
                        }
                        return;
                    }
                }
            }

            String msg = cause.getMessage();

            // java.net.SocketException: Broken pipe
            if (msg != null && msg.startsWith("Broken pipe")) {
                if (Tunnel.getInstance().isNotCurrentOpen()) {
                    Tunnel.getInstance().reOpen("断网： Broken pipe");
                }
                return;
            }

            if (msg != null && msg.startsWith("Connection reset by peer")) {
                if (Tunnel.getInstance().isNotCurrentOpen()) {
                    Tunnel.getInstance().reOpen("断网： Connection reset by peer");
                }

                return;
            }
        }

        // A write to an already closed session is ignored without reopening.
        if (cause instanceof WriteToClosedSessionException) {

            // 不用理睬
            return;
        }

        // Any other error, including a SocketException with another message, reopens without the 4
        // s check, leaving only reOpen()'s 1 s throttle.
        Tunnel.getInstance().reOpen("客户端发生异常...");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
        BlkLogUtil.d(TAG, "remote socket status : sessionCreated");

        SocketSessionConfig sc = (SocketSessionConfig) session
                .getConfig();

        // TCP keep-alive lets the system notice a dead peer on an idle link.
        sc.setKeepAlive(true);

        // 关闭时立即断开，不等待未发送的数据
        sc.setSoLinger(0);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {

        super.sessionIdle(session, status);

        BlkLogUtil.d(TAG, "（new）链接空闲！");

        try {
            // The heartbeat is subject to sendKeepAlive()'s 5 s throttle; any pending timeout job
            // is then cancelled and a one-shot job armed for 20 s later, so repeated idle events
            // leave just one job pending.
            Tunnel.getInstance().sendKeepAlive();

            JobManager.instance().cancelAllForTag("hearttimeout_job_tag");

            new JobRequest.Builder("hearttimeout_job_tag")
                    .setExact(20000L)
                    .setPersisted(false)
                    .setUpdateCurrent(true)
                    .build()
                    .schedule();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {

        super.sessionOpened(session);

        BlkLogUtil.i(TAG, "socket ok ! ready!" + session.toString());
        BlkLogUtil.d(TAG, "|===== Socket Opened ======|");
        RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_OPEN);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {

        BlkLogUtil.d(TAG, "session close! Session is closed from remote");

        // closeEntireConnection true posts OFFLINE and stops the wake-up process.
        Tunnel.getInstance().close("session close!", true);

        super.sessionClosed(session);

        // close() cleared both flags, so TUNNEL_CLOSE is posted unless another thread began a new
        // dial in the meantime.
        if (!Tunnel.getInstance().isConnecting() && !Tunnel.getInstance().isconnected) {
            RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_CLOSE);
        }
    }

}
