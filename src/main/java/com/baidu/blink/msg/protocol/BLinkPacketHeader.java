/*
 * Builds, serializes and parses the fixed header sent before each packet body. getBytes writes
 * constant protocol bytes and per-header fields in one fixed order, and createFromBytes reads them
 * back in that order, so the two must change together. createFromBatchHeadBytes instead reads a
 * batch layout at fixed offsets, in which the type bytes and the id are byte-swapped.
 * HeaderBuilder packs a 4-bit message type and a 12-bit command type into two bytes, splits them
 * again and generates ids. writeToParcel and CREATOR share a separate field order for passing
 * headers through an Android Parcel.
 */
package com.baidu.blink.msg.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Random;

/**
 * 数据包头部
 */
@SuppressWarnings("unused")
public class BLinkPacketHeader implements Parcelable, Cloneable {
    /**
     * magic是用户标示特定的长连接协议
     */
    private static byte[] magic = new byte[]{66, 108, 107, 80};
    /**
     * 主协议版本号
     */
    private static byte[] versionMajor = new byte[]{0x01};
    /**
     * 子协议版本号
     */
    private static byte[] versionMinor = new byte[]{0x00};
    /**
     * 设备类型
     */
    private static byte[] device = new byte[]{0x05};
    /**
     * 设备系统版本号（主版本号）
     */
    private static byte[] osVersionMajor = new byte[]{0x04};
    /**
     * 设备系统版本号（次版本号）
     */
    private static byte[] osVersionMinor = new byte[]{0x04};
    /**
     * 压缩状态
     */
    private byte[] compressionStatus = new byte[]{0x00};
    /**
     * 是否加密
     */
    public int bEncrypt = 0x00;
    /**
     * 是否压缩
     */
    public int bCompress = 0x00;
    /**
     * 消息业务类型：高4位为消息类型，低12位为指令类型
     */
    public byte[] messageType;
    /**
     * 客户端要求服务器压缩
     */
    private BLinkCompressStatus compressStatus = BLinkCompressStatus.UNCOMPRESSION_ACCEPT;
    /**
     * 消息包内容长度：实际传递的Protobuf字节数
     */
    public int messageSize;
    /**
     * 消息id，长度为8个byte：2 bytes（session id）+ 3 bytes（时间戳）+ 3 bytes（随机数）
     */
    private byte[] msgId;
    /**
     * 用户id（uid）
     */
    private long userId;

    /**
     * 登录id
     */
    public long loginId;
    /**
     * 消息序列号
     */
    private int seqId;
    /**
     * 保留字段
     */
    public byte[] reserve = new byte[]{0x00, 0x00, 0x00, 0x00};
    /**
     * 消息类型
     */
    private BLinkMsgType msgType;
    /**
     * 指令类型
     */
    public BLinkCmdType cmdType;

    /**
     * Returns the shared static array itself rather than a copy, so writing into it changes the
     * bytes every header emits and the check in createFromBytes.
     */
    public static byte[] getMagic() {
        return magic;
    }

    /**
     * 获取消息id
     *
     * @return long
     */
    public long getMsgId() {
        return Utils.byteArray2Long(this.msgId);
    }

    /**
     * 设置消息Id
     */
    public void setMsgId(byte[] msgId) {
        // Stores the caller's array by reference, and getBytes writes it unchanged, so it must be
        // 8 bytes long to keep later fields at the offsets createFromBytes expects.
        this.msgId = msgId;
    }


    public BigInteger getBiMsgId() {
        // BigInteger reads the bytes as big-endian two's complement; ids from
        // HeaderBuilder.getMsgId begin with a zero byte, so they come out non-negative.
        return new BigInteger(this.msgId);
    }

    public byte[] getbyteMsgId() {
        return this.msgId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * @param messageSize
     */
    public void setMessageSize(int messageSize) {
        // BLinkPacket.getBytes replaces this value with the real body length before serializing,
        // so setting it matters only for headers written directly.
        this.messageSize = messageSize;
    }

    /**
     * @return the seqId
     */
    public int getSeqId() {
        return seqId;
    }

    /**
     * 序列号
     *
     * @param seqId
     */
    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public byte[] getCompressionStatus() {
        return compressionStatus;
    }

    public void setCompressionStatus(byte[] compressionStatus) {
        // Replaces the one-byte wire array without touching compressStatus, so the two can
        // disagree after this call; setCompressStatus keeps both in step.
        this.compressionStatus = compressionStatus;
    }

    /**
     * 空构造方法
     */
    public BLinkPacketHeader() {
        // Only a message id is generated and messageType stays null, so setMessageType must be
        // called before getBytes, which writes those two bytes.
        this.msgId = HeaderBuilder.getMsgId();
    }

    /**
     * 构造方法
     */
    public BLinkPacketHeader(long userId, BLinkMsgType msgType, BLinkCmdType cmdType, BLinkCompressStatus status) {
        this.userId = userId;
        this.messageType = HeaderBuilder.getMessageType(msgType, cmdType);
        this.msgId = HeaderBuilder.getMsgId();
        this.msgType = msgType;
        this.cmdType = cmdType;
        this.compressStatus = status;
        // compressionStatus is a per-instance array, so writing its single byte changes only this
        // header and keeps the wire byte equal to the enum just stored.
        this.compressionStatus[0] = (byte) status.getShort();
    }

    /**
     * 构造方法
     */
    public BLinkPacketHeader(long userId, byte[] messageType) {
        this.userId = userId;
        this.messageType = messageType;
        this.msgId = HeaderBuilder.getMsgId();
        // The type enums are derived from the bytes with the big-endian HeaderBuilder helpers. The
        // id is fresh, and parsers such as createFromBytes and CREATOR overwrite it with the
        // received one.
        this.msgType = HeaderBuilder.getMsgType(messageType);
        this.cmdType = HeaderBuilder.getCmdType(messageType);
    }

    /**
     * 将协议头的各字段数值按顺序转换成byte数据字节数组返回
     *
     * @return byte[]
     */
    public byte[] getBytes() {
        // Emits the fields in wire order: magic (4), the major and minor version, the compression
        // byte, device, two OS version bytes, the type bytes (2), body size, msgId (8), userId,
        // seqId and reserve (4). With the widths createFromBytes reads, that is 4 + 6 + 2 + 4 + 8
        // + 8 + 4 + 4 = 40 bytes. loginId is not part of this layout.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(bout);
        try {
            dout.write(magic);
            dout.write(versionMajor);
            dout.write(versionMinor);
            // The compression byte sits third in the six-byte version block, which is why
            // createFromBytes reads it as version[2].
            dout.write(this.compressionStatus);
            dout.write(device);
            dout.write(osVersionMajor);
            dout.write(osVersionMinor);

            // Must be exactly two bytes; getMessageType returns an empty array when given a null
            // type, and every later field would then start two bytes early.
            dout.write(messageType);
            dout.write(Utils.int2ByteArray(this.messageSize));
            dout.write(this.msgId);
            dout.write(Utils.long2ByteArray(this.userId));
            dout.write(Utils.int2ByteArray(this.seqId));

            dout.write(reserve);
            dout.flush();
        } catch (IOException e) {
            BlkLogUtil.e("BLinkPacketHeader", e.toString());
        }
        return bout.toByteArray();
    }

    /**
     * @param bytes
     * @return
     */
    public static BLinkPacketHeader createFromBytes(byte[] bytes)
            throws BLinkHeaderReadException {
        // Reads the fields in the order getBytes writes them. A wrong magic throws
        // BLinkHeaderReadException out of the method, because only IOException is caught. An
        // IOException ends parsing and returns the header as built so far, or null if it came
        // before the header was created.
        ByteArrayInputStream inStream = new ByteArrayInputStream(bytes);
        BLinkPacketHeader header = null;
        DataInputStream din = new DataInputStream(inStream);
        try {
            // magic[4]
            byte[] magic = new byte[4];
            din.read(magic, 0, magic.length);
            if (magic[0] != BLinkPacketHeader.magic[0]
                    || magic[1] != BLinkPacketHeader.magic[1]
                    || magic[2] != BLinkPacketHeader.magic[2]
                    || magic[3] != BLinkPacketHeader.magic[3]) {
                throwInvalidPacket("protocal name error");
            }

            // versionMajor[1],versionMinor[1],compressstatus[1],device[1],osVersion[2]
            byte[] version = new byte[6];
            din.read(version, 0, version.length);

            // version holds versionMajor, versionMinor, compression, device and the two OS version
            // bytes, so index 2 is the compression flag.
            byte compressStatus = version[2];

            // messageType[2]
            byte[] messageType = new byte[2];
            din.read(messageType, 0, messageType.length);

            // messageSize[4]
            int messageSize = Utils.getInt(din);

            // msgId[8]
            byte[] msgId = new byte[8];
            din.read(msgId, 0, msgId.length);
            // userId[8]
            long userId = Utils.getLong(din);

            // The constructor generates a fresh id and derives the type enums; the following lines
            // replace the id with the parsed one and set the enums again from the same bytes.
            header = new BLinkPacketHeader(userId, messageType);
            header.msgId = msgId;
            header.messageSize = messageSize;
            header.compressionStatus[0] = compressStatus;
            header.setCmdType(HeaderBuilder.getCmdType(messageType));
            header.setMsgType(HeaderBuilder.getMsgType(messageType));
            // Overwrites the raw byte just stored with the matched enum's own code. An unknown
            // byte such as 0x07 maps to UNCOMPRESSION_UNACCEPT, so the stored byte becomes 0x00.
            header.setCompressStatus(HeaderBuilder.getCompressStatus(compressStatus));

            byte[] seq = new byte[4];
            din.read(seq, 0, seq.length);
            header.setSeqId(Utils.byteArray2Int(seq));
            byte[] reserve = new byte[4];
            din.read(reserve, 0, reserve.length);
            header.reserve = reserve;
        } catch (IOException e) {
        }

        return header;
    }


    public static BLinkPacketHeader createFromBatchHeadBytes(byte[] bytes)
            throws BLinkHeaderReadException {
        // Parses a batch header at fixed offsets: the type bytes at 0–1, userId at 8–15, loginId
        // at 16–23 and msgId at 24–31, with bytes 2–7 skipped. messageSize and seqId stay 0, and
        // compression keeps its defaults. An input shorter than 32 bytes makes read throw before
        // the header exists, and the catch then returns null.
        DataInputStream din = new DataInputStream(new ByteArrayInputStream(bytes));
        BLinkPacketHeader header = null;
        try {

            // messageType[2]
            byte[] messageType = read(bytes, 0, 2);

            int messageSize = 0;// messageSize

            // userId[8]
            long userId = Utils.byteArray2Long2(read(bytes, 8, 8));

            // loginId[8]
            long loginId = Utils.byteArray2Long2(read(bytes, 16, 8));

            // msgId[8]
            byte[] msgId = read(bytes, 24, 8);

            header = new BLinkPacketHeader(userId, messageType);
            // The id bytes are stored reversed, e.g. {1, 2, 3, 4, 5, 6, 7, 8} becomes {8, 7, 6, 5,
            // 4, 3, 2, 1}.
            header.msgId = revese(msgId);
            header.messageSize = messageSize;
            // The constructor derived the enums with value[0] as the high byte; the *2 helpers
            // treat value[0] as the low byte, and their results replace the constructor's.
            header.setCmdType(HeaderBuilder.getCmdType2(messageType));
            header.setMsgType(HeaderBuilder.getMsgType2(messageType));

            header.loginId = loginId;
        } catch (Exception e) {
        }
        return header;
    }

    public static byte[] revese(byte[] bytes) {
        // Builds a new reversed array and leaves the input unchanged; an empty input gives an
        // empty result.
        byte[] byt = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            byt[bytes.length - 1 - i] = bytes[i];
        }
        return byt;
    }

    public static byte[] read(byte[] bytes, int start, int count) {
        // Copies count bytes starting at start; if start + count exceeds bytes.length, the loop
        // throws ArrayIndexOutOfBoundsException.
        byte[] byt = new byte[count];
        for (int i = 0; i < count; i++) {
            byt[i] = bytes[start + i];
        }
        return byt;
    }

    private static String log(byte[] data) {
        String log = "";
        for (int i = 0; i < data.length; i++) {
            log += " ," + data[i];
        }
        return log;
    }

    /**
     * 获取消息类型
     *
     * @return MessageType
     */
    public BLinkMsgType getMsgType() {
        return msgType;
    }


    public BLinkCompressStatus getCompressStatus() {
        return compressStatus;
    }

    /**
     * Sets the two type bytes and the message and command types they hold.
     */
    public void setMessageType(byte[] messageType) {
        this.messageType = messageType;
        this.msgType = HeaderBuilder.getMsgType(messageType);
        this.cmdType = HeaderBuilder.getCmdType(messageType);
    }

    public void setCompressStatus(BLinkCompressStatus status) {
        this.compressStatus = status;
        // Also writes the enum's code into the wire byte, keeping compressStatus and
        // compressionStatus[0] equal.
        this.compressionStatus[0] = (byte) status.getShort();
    }

    /**
     * 获取指令类型
     *
     * @return MessageCmd
     */
    public BLinkCmdType getCmdType() {
        return cmdType;
    }

    /**
     * 设置消息类型
     *
     * @param msgType
     */
    public void setMsgType(BLinkMsgType msgType) {
        // Changes only the enum; the messageType bytes that getBytes writes keep the old message
        // type, so use setMessageType to change what goes on the wire. setCmdType behaves the same
        // way.
        this.msgType = msgType;
    }

    /**
     * @param cmdType
     */
    public void setCmdType(BLinkCmdType cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String toString() {
        if (cmdType == BLinkCmdType.CMD_EX_HEARTBEAT) {
            return "head [【CMD_EX_HEARTBEAT】" + Utils.byteArray2Long(this.msgId) + "]";
        } else if (cmdType == BLinkCmdType.CMD_EX_ACK_MSG) {
            return "head [【CMD_EX_ACK_MSG】" + Utils.byteArray2Long(this.msgId) + "]";
        } else {
            return "head [msgId=" + Utils.byteArray2Long(this.msgId)
                    + ", seqId=" + seqId + ", msgType=" + msgType + ", cmdType=【"
                    + cmdType + "】]";
        }
    }

    public static class HeaderBuilder {
        public static byte[] getMessageType(BLinkMsgType msgType,
                                            BLinkCmdType cmdType) {
            // Null types yield an empty array instead of two bytes.
            if (msgType == null || cmdType == null) {
                return new byte[0];
            }
            // The message type goes into bits 12–15 and the command into bits 0–11, e.g.
            // MSG_REQUEST (1) with CMD_CONTENT (0x13) gives 0x1013 and the bytes {0x10, 0x13}. For
            // MSG_TYPE_EX_FORBIDDEN the short turns negative, but the 255 masks still yield a
            // first byte of 0xF0.
            short messageType = (short) ((msgType.getShort() << 12) | cmdType
                    .getShort());

            return new byte[] { (byte) ((messageType >> 8) & 255),
                    (byte) (messageType & 255) };
        }

        public static int getMsgTypeInteger(byte[] value) {
            return ((Utils.byteArray2Short(value)) >> 12) & 0xFF;
        }

        public static int getCmdTypeInteger(byte[] value) {
            return Utils.byteArray2Short(value) & 0xF;
        }

        /**
         * 根据字节获取消息类型
         *
         * @param value
         * @return
         */
        public static BLinkMsgType getMsgType(byte[] value) {
            // Reads value[0] as the high byte: {0x10, 0x13} forms 0x1013, and shifting by 12
            // leaves 1, which maps to MSG_REQUEST.
            int msgType0 = ((value[0] & 0xFF) << 8) + (0x00 << 0);
            int msgType1 = ((value[1] & 0xFF) << 0) + (0x00 << 0);
            int msgType = (msgType0 + msgType1) >> 12;
            msgType = msgType & 0xFF;
            return BLinkMsgType.getInstance(msgType);
        }

        public static BLinkMsgType getMsgType2(byte[] value) {
            // Same as getMsgType but with value[0] as the low byte, so {0x13, 0x10} also forms
            // 0x1013 and gives MSG_REQUEST.
            int msgType0 = ((value[0] & 0xFF) << 0) + (0x00 << 0);
            int msgType1 = ((value[1] & 0xFF) << 8) + (0x00 << 0);
            int msgType = (msgType0 + msgType1) >> 12;
            msgType = msgType & 0xFF;
            return BLinkMsgType.getInstance(msgType);
        }

        public static BLinkCompressStatus getCompressStatus(byte c) {
            return BLinkCompressStatus.getInstance(c);
        }

        /**
         * 根据字节获取指令类型
         *
         * @param value
         * @return
         */
        public static BLinkCmdType getCmdType(byte[] value) {
            // Reads value[0] as the high byte and keeps the low 12 bits, dropping the message-type
            // nibble: {0x10, 0x13} gives 0x013, which is CMD_CONTENT.
            int cmdType0 = ((value[0] & 0xFF) << 8) + (0x00 << 0);
            int cmdType1 = ((value[1] & 0xFF) << 0) + (0x00 << 0);
            int cmdType2 = (cmdType0 + cmdType1);
            cmdType2 = cmdType2 & 0xFFF;
            return BLinkCmdType.getInstance(cmdType2);
        }

        public static BLinkCmdType getCmdType2(byte[] value) {
            // Byte-swapped counterpart for batch headers: value[1] is the high byte, so {0x13,
            // 0x10} also gives CMD_CONTENT.
            int cmdType0 = ((value[1] & 0xFF) << 8) + (0x00 << 0);
            int cmdType1 = ((value[0] & 0xFF) << 0) + (0x00 << 0);
            int cmdType2 = (cmdType0 + cmdType1);
            cmdType2 = cmdType2 & 0xFFF;
            return BLinkCmdType.getInstance(cmdType2);
        }

        /**
         * 生成MsgId
         *
         * @return
         */
        public static byte[] getMsgId() {
            // Builds 8 bytes: two zero bytes, then the first three bytes Utils.int2ByteArray
            // returns for the low 32 bits of the current time, then three random bytes. Every
            // non-zero byte is masked with 0x7F, and the leading zero byte keeps getBiMsgId
            // non-negative.
            Random rand = new Random();
            int rand_ = Math.abs(rand.nextInt());
            byte[] basic = new byte[]{(byte) (rand_ & 0x7F), (byte) ((rand_ >> 8) & 0x7F),
                    (byte) ((rand_ >> 16) & 0x7F)};

            byte[] msgId = Utils.int2ByteArray((int) System.currentTimeMillis());
            msgId = new byte[]{0, 0, (byte) (msgId[0] & 0x7F),
                    (byte) (msgId[1] & 0x7F), (byte) (msgId[2] & 0x7F), basic[0],
                    basic[1], basic[2]};
            return msgId;
        }
    }

    public static class BLinkHeaderReadException extends Exception {
        /**
         * <code>serialVersionUID</code> 的值
         */
        private static final long serialVersionUID = 1L;

        /**
         * 构造一个 <code>BLinkHeaderReadException</code> 实例.
         *
         * @param msg String
         */
        public BLinkHeaderReadException(String msg) {
            super(msg);
        }
    }

    /**
     * @param error String
     * @throws BLinkHeaderReadException
     */
    private static void throwInvalidPacket(String error)
            throws BLinkHeaderReadException {
        throw new BLinkHeaderReadException("Wrong Remote Packet: " + error);
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the msgId, messageType,
        // compressionStatus and reserve arrays with the original; setCompressStatus on one changes
        // the other's wire byte.
        return super.clone();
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
        // The Parcel order differs from the wire layout: compression byte, type bytes, size,
        // seqId, msgId, userId, reserve, and CREATOR must read in exactly this order. The enums
        // and loginId are not written; the enums are rebuilt from the bytes on read.
        dest.writeByte(this.compressionStatus[0]);
        dest.writeByteArray(this.messageType);
        dest.writeInt(this.messageSize);
        dest.writeInt(this.seqId);
        dest.writeByteArray(this.msgId);
        dest.writeLong(this.userId);
        dest.writeByteArray(this.reserve);
    }

    /**
     * 创建BlkPacketHeader对象
     */
    public static final Parcelable.Creator<BLinkPacketHeader> CREATOR = new Parcelable.Creator<BLinkPacketHeader>() {
        public BLinkPacketHeader createFromParcel(Parcel in) {
            byte compressStatus = in.readByte();
            // Parcel.readByteArray needs a destination of the written length, so these fixed sizes
            // of 2, 8 and 4 must match the arrays that were written.
            byte[] type = new byte[2];
            in.readByteArray(type);
            int length = in.readInt();
            int seqid = in.readInt();
            byte[] msgId = new byte[8];
            in.readByteArray(msgId);
            long userId = in.readLong();
            BLinkPacketHeader header = new BLinkPacketHeader(userId, type);
            header.msgId = msgId;
            header.messageSize = length;
            header.setSeqId(seqid);
            header.compressionStatus[0] = compressStatus;
            // As in createFromBytes, this replaces the raw byte just stored with the code of the
            // matched enum.
            header.setCompressStatus(HeaderBuilder.getCompressStatus(compressStatus));
            byte[] reserve = new byte[4];
            in.readByteArray(reserve);
            header.reserve = reserve;
            return header;
        }

        public BLinkPacketHeader[] newArray(int size) {
            return new BLinkPacketHeader[size];
        }
    };


}
