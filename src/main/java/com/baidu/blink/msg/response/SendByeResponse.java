/*
 * Decodes the bye reply body and copies its reason bytes, as a string, into the base response's
 * error reason. A parse failure is printed, and it leaves both the body and the reason unchanged.
 * header is only stored and returned through its setter and getter.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.protol.sess.nano.SessBody;

public class SendByeResponse extends SessBodyResponse {

    private BLinkPacketHeader header;
    
    private SessBody.MsgBody msgBody;

    public SendByeResponse() {
        super();
    }

    @Override
    protected void parseData(byte[] data) {
        try {
            msgBody = SessBody.MsgBody.parseFrom(data);
            setErrorReason(new String(msgBody.getReason()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
    }
    public BLinkPacketHeader getHeader() {
        return header;
    }

    public void setHeader(BLinkPacketHeader header) {
        this.header = header;
    }


}
