/*
 * Splits an extended heartbeat body into the packets bundled inside it. The body is a run of
 * records, each a fixed-length BLinkZlibHeader followed by messageSize bytes. Each complete record
 * becomes a BLinkPacket whose header is a clone of the source packet's header, with type, size,
 * msg id, user id and seq id overwritten. seqIds and extraPackets are filled in the same order,
 * and both are cleared at the start of each parse, so after parseData they describe only the
 * latest body.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkZlibHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.Utils;

import java.util.ArrayList;
import java.util.List;

// 心跳延迟包
public class HeartBeatExResponse extends BLinkBaseResponse {
    private static final String TAG = HeartBeatExResponse.class.getSimpleName();

    /**
     * Packets decoded from the latest body. A list handed to the setter is cleared and refilled by
     * the next parseData.
     */
    private List<BLinkPacket> extraPackets = new ArrayList<BLinkPacket>();
    /**
     * Seq ids of the decoded packets, index for index with extraPackets.
     */
    private List<Integer> seqIds = new ArrayList<Integer>();

    public HeartBeatExResponse() {
    }

    @Override
    protected void parseData(byte[] data) {
        BlkLogUtil.i(TAG, "parser ex heart data");
        seqIds.clear();
        extraPackets.clear();
        // A null body leaves both lists empty.
        if (data == null) {
            return;
        }
        int size = 0;
        // Runs while a whole header fits; i jumps by the header length plus the declared size.
        // With header length H and a first record of size 20, the second header is read at offset
        // H + 20.
        for (int i = 0; i + BLinkZlibHeader.ZLIBHEAD_LENGTH <= data.length; i = i + size
                + BLinkZlibHeader.ZLIBHEAD_LENGTH) {
            byte[] zlibHeader = new byte[BLinkZlibHeader.ZLIBHEAD_LENGTH];
            System.arraycopy(data, i, zlibHeader, 0, BLinkZlibHeader.ZLIBHEAD_LENGTH);
            try {
                if (zlibHeader.length == BLinkZlibHeader.ZLIBHEAD_LENGTH) {
                    BLinkZlibHeader blinkZlibHeader = new BLinkZlibHeader(zlibHeader);
                    size = Utils.byteArray2Int(blinkZlibHeader.messageSize);
                    // A record whose body would run past the end is skipped. For a non-negative
                    // size, i then moves past data.length - H, so the loop ends there.
                    if ((i + size + BLinkZlibHeader.ZLIBHEAD_LENGTH) <= data.length) {
                        byte[] body = new byte[size];
                        System.arraycopy(data, i + BLinkZlibHeader.ZLIBHEAD_LENGTH, body, 0, size);
                        // Cloning keeps the outer packet's other header fields; only the five set
                        // below are taken from the record.
                        BLinkPacketHeader packetHeader = (BLinkPacketHeader) sourcePacket.packetHead
                                .clone();
                        packetHeader.setMessageType(blinkZlibHeader.messageType);
                        packetHeader.setMessageSize(size);
                        packetHeader.setMsgId(blinkZlibHeader.msgId);
                        packetHeader.setUserId(Utils.byteArray2Long(blinkZlibHeader.userId));
                        packetHeader.setSeqId(Utils.byteArray2Int(blinkZlibHeader.seqId));
                        seqIds.add(Utils.byteArray2Int(blinkZlibHeader.seqId));
                        Message message = new Message();
                        message.data = body;
                        BLinkPacket packet = new BLinkPacket();
                        packet.packetHead = packetHeader;
                        packet.message = message;
                        extraPackets.add(packet);
                    }
                }
            } catch (CloneNotSupportedException e) {
                BlkLogUtil.i(TAG, "");
            }
        }
    }

    public List<Integer> getSeqIds() {
        return seqIds;
    }

    public void setSeqIds(List<Integer> seqIds) {
        this.seqIds = seqIds;
    }

    public void setExtraPackets(List<BLinkPacket> extraPackets) {
        this.extraPackets = extraPackets;
    }

    public List<BLinkPacket> getExtraPackets() {
        return extraPackets;
    }

    @Override
    protected String createProtolBody() {
        return "";
    }

    @Override
    public boolean isSuccess() {
        return true;
    }
}
