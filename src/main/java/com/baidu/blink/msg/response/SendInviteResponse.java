/*
 * Decodes the invite reply body and copies its reason into the error reason. A null payload
 * instead marks the response failed with error type 10. Parse errors are logged, and they leave
 * msgBody null.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.nano.SessBody;

public class SendInviteResponse extends BLinkBaseResponse {

    private static final String TAG = "SendInviteResponse";

    private SessBody.MsgBody msgBody;

    public SendInviteResponse() {
        super();
    }

    @Override
    protected void parseData(byte[] data) {
        try
        {
            if(data==null){
                setSuccess(false);
                setErrorReason("???????????body????");
                setErrorType(10);
                return;
            }
            msgBody = SessBody.MsgBody.parseFrom(data);
            setErrorReason(new String(msgBody.getReason()));
        } catch (Exception e)
        {
            BlkLogUtil.e(TAG, e.toString());
        }
    }

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
    }

    /**
     * Returns the parsed body's to id as a string; when no body has been parsed, the exception is
     * swallowed and an empty string is returned.
     */
    public String getFromId() {
        try {
            return new String(msgBody.to.id);
        } catch (Exception e) {
        }
        return "";
    }

}
