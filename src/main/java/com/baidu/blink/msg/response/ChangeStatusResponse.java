/*
 * Decodes the reply to a status change and exposes the reported status. A nonzero result code
 * turns the response into a failure with errorType 10.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.nano.Login;

public class ChangeStatusResponse extends BLinkBaseResponse {
    private Login.agt_changestat_ack msgBody;
    public int status;
    @Override
    protected void parseData(byte[] content) {
        try {
            // Error packets from the factory arrive with success already false, so no body is
            // decoded for them.
            if (!isSuccess()) {
                return;
            }
            msgBody = Login.agt_changestat_ack.parseFrom(content);
            // Status is copied before the result check, so it is set even when the change is
            // reported as failed.
            status = msgBody.status;
            if (msgBody.result != 0) {//根据BLK返回的错误码类型来进行对参数的赋值
                setErrorType(10);
                setErrorCode(msgBody.result);
                setSuccess(false);
            }
        } catch (Exception e) {
            BlkLogUtil.e("", e.toString());
        }
    }

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
    }
}
