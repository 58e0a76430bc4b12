/*
 * Decodes a protobuf batch message into a list of BLinkPackets and records the login id the batch
 * carries. Each packet's header is rebuilt from its embedded header bytes and its payload is
 * wrapped in a Message.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.nano.Login;

import java.util.ArrayList;
import java.util.List;

//TO DISPACH THE MESSAGES:
public class BatchMsgResponse extends BLinkBaseResponse {

    private static String TAG = "BatchMsgResponse";
    private Login.batch_msg batchMsg;

    public List<BLinkPacket> getList() {
        return list;
    }

    /**
     * Public and only appended to: each parseData call adds one packet per batch item, in batch
     * order.
     */
    public List<BLinkPacket> list = new ArrayList<BLinkPacket>();
    /**
     * Stays -1 unless the whole batch decodes, since it is assigned after the item loop.
     */
    private long loginid = -1;


    public long getLoginId() {
        return loginid;
    }

    @Override
    protected void parseData(byte[] content) {

        new Login.batch_msg();
        try {
            batchMsg = Login.batch_msg.parseFrom(content);

            for (Login.batch_msg.item it : batchMsg.msg) {
                BLinkPacketHeader head = BLinkPacketHeader.createFromBatchHeadBytes(it.msghead);
                Message message = new Message(it.msg);
                BLinkPacket packet = new BLinkPacket(head, message);
                list.add(packet);
            }

            this.loginid = batchMsg.getLoginid();


        } catch (Exception e) {
            // Packets added before a failure stay in the list; the exception is only logged.
            BlkLogUtil.e(TAG, "????????...", e);
        }

    }


    @Override
    protected String createProtolBody() {
        return batchMsg != null ? batchMsg.toString() : "";
    }
}
