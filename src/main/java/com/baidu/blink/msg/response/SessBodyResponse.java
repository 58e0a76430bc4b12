/*
 * Decodes a session message body into the protected msgBody, but only when the response is already
 * marked successful; otherwise the parse is skipped. createProtolBody logs the body, or an empty
 * string when none was parsed.
 */
package com.baidu.blink.msg.response;

import com.baidu.protol.sess.nano.SessBody;

public class SessBodyResponse extends BLinkBaseResponse {

    private static final String TAG = "SessBodyResponse";


    protected SessBody.MsgBody msgBody;

    public SessBodyResponse() {
        super();
    }

    @Override
    protected void parseData(byte[] data) {
        try {
            if (!this.isSuccess()) {
                return;
            }
            msgBody = SessBody.MsgBody.parseFrom(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
    }

}
