/*
 * Builds an acknowledgement for a received message by reusing that message's header: the message
 * and command types become a response/ack pair, and the body is empty. The constructor and
 * getPacket both write these types onto the same header object passed in. The caller's header
 * instance is therefore changed in place and is never copied.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.utils.BlkLogUtil;

public class BLinkAckCommand extends BaseCommand {

    private BLinkPacket packet;
    private BLinkPacketHeader sourceMsgHeader;
    private String pbLog;

    public BLinkAckCommand(BLinkPacketHeader sourceMsgHeader) {
        this.sourceMsgHeader = sourceMsgHeader;

        msgType = BLinkMsgType.MSG_RESPONSE;

        cmdType = BLinkCmdType.CMD_EX_ACK_MSG;

        sourceMsgHeader.setCmdType(cmdType);
        sourceMsgHeader.setMsgType(msgType);
        // The body is always empty, so the header is marked as not compressed.
        sourceMsgHeader.setCompressStatus(BLinkCompressStatus.UNCOMPRESSION_ACCEPT);

        //重置 messagType
        sourceMsgHeader.messageType =
                BLinkPacketHeader.HeaderBuilder.getMessageType(msgType, cmdType);
    }

    @Override
    protected String createProtolBody() {

        if (pbLog != null) {
            return pbLog;
        }

        return super.createProtolBody();
    }

    @Override
    public byte[] createCommandBody() {
        // This zero-length body is wrapped in a Message as is. Unlike BaseCommand.getPacket, this
        // class never sets messageSize.
        return new byte[0];
    }

    @Override
    public BLinkPacket getPacket() {

        BLinkPacket newPacket = new BLinkPacket();
        // This overrides the base class caching. Each call builds a new packet around the same
        // header and stores it in the packet field.
        BLinkPacketHeader newHeader = sourceMsgHeader;

        newHeader.setCmdType(cmdType);
        newHeader.setMsgType(msgType);

        newHeader.messageType =
                BLinkPacketHeader.HeaderBuilder.getMessageType(msgType, cmdType);


        byte[] body = null;
        try {
            body = createCommandBody();
        } catch (Exception e) {
            BlkLogUtil.e("BaseCommand", e.toString());
        }

        Message message = new Message(body);
        newPacket.message = message;
        newPacket.packetHead = newHeader;

        packet = newPacket;
        return packet;
    }
}
