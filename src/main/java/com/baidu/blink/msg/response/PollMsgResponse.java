/*
 * Splits one poll reply payload into a series of framed sub-packets laid out back to back as
 * header then body. parseData walks the bytes frame by frame. For each complete frame it builds a
 * BLinkPacket whose header is a clone of the source packet's header, with type, size, msg id, user
 * id and seq id replaced from the frame header. extraPackets and seqIds are cleared at the start
 * of each parse and filled in step, so index n of each list refers to the same frame.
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

public class PollMsgResponse extends BLinkBaseResponse {

    private static final String TAG = PollMsgResponse.class.getSimpleName();

    /**
     * Filled in payload order, one entry for each frame that has a complete body.
     */
    private List<BLinkPacket> extraPackets;
    private List<Integer> seqIds;

    public PollMsgResponse() {
        super();
        extraPackets = new ArrayList<BLinkPacket>();
        seqIds = new ArrayList<Integer>();
    }

    @Override
    protected void parseData(byte[] data) {

        BlkLogUtil.i(TAG, "parser ex heart data");
        // Cleared first, so the lists hold only the frames of the latest payload.
        seqIds.clear();
        extraPackets.clear();
        if (!isSuccess())
            return;
        if (null == data) {
            return;
        }
        int size = 0;
        // Advances by the header length plus the size read from the current header: with a 20-byte
        // header and a first frame declaring 100 bytes, the next header starts at offset 120. The
        // loop ends once fewer bytes than one header remain.
        for (int i = 0; i + BLinkZlibHeader.ZLIBHEAD_LENGTH <= data.length; i += size
                + BLinkZlibHeader.ZLIBHEAD_LENGTH) {
            try {
                //首先得到这个用户的精华消息头部
                byte[] packetZlibHeadBytes = new byte[BLinkZlibHeader.ZLIBHEAD_LENGTH];
                System.arraycopy(data, i, packetZlibHeadBytes, 0, BLinkZlibHeader.ZLIBHEAD_LENGTH);
                //组装头部
                if (packetZlibHeadBytes.length == BLinkZlibHeader.ZLIBHEAD_LENGTH) {
                    BLinkZlibHeader header = new BLinkZlibHeader(packetZlibHeadBytes);
                    size = Utils.byteArray2Int(header.messageSize);
                    // A frame whose declared body runs past the end of data is skipped; the offset
                    // still moves past its declared size, so the loop then ends.
                    if (i + size + BLinkZlibHeader.ZLIBHEAD_LENGTH <= data.length) {
                        byte[] packetContent = new byte[size];
                        System.arraycopy(data, i + BLinkZlibHeader.ZLIBHEAD_LENGTH, packetContent, 0, size);

                        // Cloning gives each extra packet its own header, so setting its fields
                        // leaves sourcePacket's header unchanged.
                        BLinkPacketHeader blinkpacketHeader = (BLinkPacketHeader) sourcePacket.packetHead.clone();
                        blinkpacketHeader.setMessageType(header.messageType);
                        blinkpacketHeader.setMessageSize(size);
                        blinkpacketHeader.setMsgId(header.msgId);
                        blinkpacketHeader.setUserId(Utils.byteArray2Long(header.userId));
                        blinkpacketHeader.setSeqId(Utils.byteArray2Int(header.seqId));
                        // 我们将ex ack的seqid保存起来
                        seqIds.add(Utils.byteArray2Int(header.seqId));

                        Message message = new Message();
                        message.data = packetContent;

                        BLinkPacket extraPacket = new BLinkPacket();
                        extraPacket.packetHead = blinkpacketHeader;
                        extraPacket.message = message;
                        extraPackets.add(extraPacket);
                    }
                }
            } catch (CloneNotSupportedException e) {
                // A failed clone drops only this frame's packet and seq id; size was already read
                // from its header, so the loop moves on to the next frame.
                BlkLogUtil.i(TAG, "");
            }
        }

    }

    /**
     * Returns the live list, which the next parseData call clears.
     */
    public List<Integer> getSeqIds() {
        return seqIds;
    }

    /**
     * Replacing a list means parseData clears and fills the new list on its next call.
     */
    public void setSeqIds(List<Integer> seqIds) {
        this.seqIds = seqIds;
    }

    public void setExtraPackets(List<BLinkPacket> extraPackets) {
        this.extraPackets = extraPackets;
    }

    public List<BLinkPacket> getExtraPackets() {
        return this.extraPackets;
    }

    @Override
    protected String createProtolBody() {

        return seqIds != null ? seqIds.toString() : "";
    }

    @Override
    public boolean isSuccess() {
        return true; //多包的话 先设置成功
    }

}
