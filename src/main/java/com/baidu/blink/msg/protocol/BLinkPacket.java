/*
 * Pairs a header with an optional body and turns them into wire bytes, refreshing the header's
 * size field from the body first. It also implements Parcelable, writing the header and then the
 * message so that CREATOR can read them back in that same order.
 */
package com.baidu.blink.msg.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.blink.utils.Utils;

public class BLinkPacket implements Parcelable {
    /**
     * 数据包头部
     */
    public BLinkPacketHeader packetHead;
    @SuppressWarnings("unused")
    private static final String TAG = "Packet";
    /**
     * 消息体(protobuffer封装)
     */
    public Message message;

    /**
     * @param head
     * @param message
     */
    public BLinkPacket(BLinkPacketHeader head, Message message) {
        this.packetHead = head;
        this.message = message;
    }

    /**
     * 空构造方法
     */
    public BLinkPacket() {
        // NA
    }

    /**
     * 得到消息的byte数组
     *
     * @return byte[]
     */
    public byte[] getBytes() {
        // The body length comes from message.getBytes(); a null message, or a null or empty body,
        // gives a length of 0.
        int messageLength = 0;
        byte[] messageData = null;
        if (this.message != null && this.message.getBytes() != null) {
            messageLength = this.message.getBytes().length;
            messageData = this.message.getBytes();
        }

        // 获取并设置头部的消息长度字段
        packetHead.messageSize = messageLength;

        // 拼接头部和消息体的字节
        if (messageLength > 0) {
            return this.message != null ? Utils.sumArray(packetHead.getBytes(), messageData) : null;
        } else {
            // With no body, only the header bytes are returned.
            return packetHead.getBytes();
        }
    }

    /**
     * {@inheritDoc}
     */
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.packetHead, 0);
        if (this.message != null) {
            dest.writeParcelable(this.message, 0);
        } else {
            // A null message is still written as a null parcelable, which keeps the slot so that
            // createFromParcel reads null back.
            dest.writeParcelable(null, 0);
        }
    }

    /**
     * 创建BlkPacket对象
     */
    public static final Parcelable.Creator<BLinkPacket> CREATOR = new Parcelable.Creator<BLinkPacket>() {
        public BLinkPacket createFromParcel(Parcel in) {
            BLinkPacket packet = new BLinkPacket();
            packet.packetHead = in.readParcelable(BLinkPacketHeader.class.getClassLoader());
            packet.message = in.readParcelable(Message.class.getClassLoader());
            return packet;
        }

        public BLinkPacket[] newArray(int size) {
            return new BLinkPacket[size];
        }
    };

    @Override
    public String toString() {
        String body = null;
        // Decodes the raw body bytes with the platform default charset; a missing body prints as
        // null.
        if (this.message != null && this.message.data != null) {
            body = new String(this.message.data);
        }
        return "BLinkPacket Header["
                + (packetHead == null ? "null" : this.packetHead.toString())
                + "] body=[" + body + "]";
    }

    public long getMessageId() {
        return packetHead.getMsgId();
    }

    /**
     * 保活包
     */
    public static final BLinkPacket KEEP_ALIVE = new BLinkPacket();
}
