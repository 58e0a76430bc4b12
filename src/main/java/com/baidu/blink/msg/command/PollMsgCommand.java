/*
 * Builds the raw body of a poll request from a list of sequence ids, without protobuf, and marks
 * the command as accepting uncompressed data. The body is written from seqIds each time
 * createCommandBody runs, and createProtolBody uses the base class text.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkMsgType;

import java.nio.ByteBuffer;
import java.util.List;

public class PollMsgCommand extends BaseCommand {
    private List<Integer> seqIds;
    private static String TAG = "PollMsgCommand";

    public PollMsgCommand(List<Integer> seqIds) {
        super();
        msgType = BLinkMsgType.MSG_REQUEST;
        cmdType = BLinkCmdType.CMD_EX_POLL_MSG;
        this.seqIds = seqIds;
        // Set in the constructor so every poll request carries this compression status.
        compressStatus = BLinkCompressStatus.UNCOMPRESSION_ACCEPT;
    }

    public List<Integer> getSeqIds() {
        return seqIds;
    }

    /**
     * Replacing the list changes the ids written by the next createCommandBody call.
     */
    public void setSeqIds(List<Integer> seqIds) {
        this.seqIds = seqIds;
    }

    @Override
    public byte[] createCommandBody() {
        // Each id is written in list order as a four-byte int in ByteBuffer's default big-endian
        // order. A null or empty list, or a message type changed away from a request, gives a
        // zero-length body.
        if (msgType == BLinkMsgType.MSG_REQUEST && seqIds != null && (seqIds.size() > 0)) {
            ByteBuffer buffer = ByteBuffer.allocate(seqIds.size() * 8);
            for (int i = 0; i < seqIds.size(); i++) {
                buffer.putInt(seqIds.get(i));
            }
            return buffer.array();
        } else {
            return new byte[0];
        }
    }

    @Override
    protected String createProtolBody() {
        return super.createProtolBody();
    }
}
