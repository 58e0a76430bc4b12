/*
 * Provides the abstract base for protocol commands. Each subclass sets cmdType and msgType and
 * supplies the serialized body through createCommandBody. getPacket then wraps that body once,
 * under a header built from userId, the two types and compressStatus. The constructor records the
 * creation time and takes userId from the current user's eid. Send bookkeeping (lastSendTime, the
 * retry policy's timeout, and the cancel and retry flags) feeds isSentTimeOut and compareTo.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.net.CommandRetryPolicy;
import com.baidu.blink.utils.BlkLogUtil;

public abstract class BaseCommand implements IBLinkCommand, Comparable<BaseCommand> {
    public BLinkCmdType cmdType;
    public BLinkMsgType msgType;
    public BLinkCompressStatus compressStatus;
    public long userId;
    public long messageSeq;
    public long seq;
    public long lastSendTime;
    public long createTime;
    private boolean mCanceled;
    protected boolean isRetry;
    public CommandRetryPolicy retryPolicy;
    private BLinkPacket packet;
    private String mMarker;
    private static final char SPACE = ' ';

    public abstract byte[] createCommandBody();

    public BaseCommand() {
        compressStatus = BLinkCompressStatus.getInstance(0);
        retryPolicy = new CommandRetryPolicy();
        isRetry = false;
        lastSendTime = 0;
        createTime = 0;
        createTime = System.currentTimeMillis();
        // When no user is logged in, userId stays 0 and goes into the header unchanged.
        User user = AccountUtil.getInstance().getNowUser();
        if(user != null)
            userId = user.getEid();
        packet = null;
    }


    public long getMsgId() {
        return getPacket().packetHead.getMsgId();
    }

    @Override
    public BLinkPacket getPacket() {

        // The packet is built on the first call and cached. Later changes to the types, userId or
        // body inputs do not reach it. Subclass fields must be set before the first call, and
        // toString and getMsgId also trigger that call.
        if (packet == null) {
            BLinkPacket p = new BLinkPacket();
            BLinkPacketHeader header = new BLinkPacketHeader(userId, msgType, cmdType, compressStatus);
            byte[] body = null;
            try {
                body = createCommandBody();
                // Poll and heartbeat commands turn an empty body into null, and register commands
                // always send null. Every other command keeps an empty array as it is.
                if (this instanceof PollMsgCommand) {
                    if(body != null && body.length == 0){
                        body = null;
                    }
                } else if (this instanceof RegisterCommand) {
                    // register包不带body
                    body = null;
                }else if(this instanceof HeartBeatExCommand){
                    if(body != null && body.length == 0){
                        body = null;
                    }
                }
            } catch (Exception e) {
                // If building the body fails, the error is logged and the packet is still created,
                // with a null body.
                BlkLogUtil.e("BaseCommand", e.toString(), e);
            }
            // messageSize is set only for a non-null body. A null body leaves the header's own
            // default in place.
            if (body != null) {
                header.messageSize = body.length;
            }
            Message message = new Message(body);
            p.message = message;
            p.packetHead = header;
            packet = p;
        }
        return packet;
    }

    public void setSequence(long seq) {
        this.seq = seq;
    }

    public void cancel() {
        mCanceled = true;
    }

    public void unCancel() {
        mCanceled = false;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean retry) {
        this.isRetry = retry;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long sendTime) {
        this.lastSendTime = sendTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * 监测当前包是否已经超时
     */
    public boolean isSentTimeOut() {
        // Example: with lastSendTime 1000 and a current timeout of 5000, the command counts as
        // timed out once the clock passes 6000.
        return System.currentTimeMillis() > (lastSendTime + retryPolicy.getCurrentTimeout() );
    }

    @Override
    public String toString() {
        // Calling this builds and caches the packet if that has not happened yet. The body text
        // comes from the subclass's createProtolBody.
        return getPacket().packetHead.toString() + ",body:[" + createProtolBody() + "]";
    }

    public String toSimpleCommandDesc() {
        StringBuffer sb = new StringBuffer();
        sb.append("Seq.").append(seq).append(SPACE).append(msgType).append(SPACE).append(cmdType);
        return sb.toString();
    }

    public void addMarker(String marker) {
        mMarker = marker;
    }

    protected String createProtolBody() {

        return "";
    }

    @Override
    public int compareTo(BaseCommand other) {
        if (this == other)
            return 0;

        if (other != null) {
            if (lastSendTime - other.lastSendTime > 0)
                return 1;
            else if (lastSendTime - other.lastSendTime < 0)
                return -1;
            else return 0;
        } else return -1;

    }

    /**
     * These default hooks report the command as always ready, and report that a send failure was
     * not handled.
     */
    public boolean isBusinessReady(){
        return true;
    }

    /**
     * 发送失败处理
     */
    public boolean onSendFailed(){
        return false;
    }
}
