/*
 * Holds a logout acknowledgement that is parsed only when the base response already reports
 * success; isLogOutSuccess then checks its result code.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.nano.Login;

public class LogoutResponse extends BLinkBaseResponse {

    public static final int LOGOUT_SUCCESS = 0;
    public static final int LOGOUT_FAIL = 1;

    private static final String TAG = "LogoutResponse";

    private Login.logout_ack logoutAck;

    @Override
    protected void parseData(byte[] data) {
        new Login.logout_ack();
        try {
            // The body is parsed only when isSuccess is already true, so base success must be set
            // before parseData runs; otherwise logoutAck stays null.
            if(isSuccess()) {
                logoutAck = Login.logout_ack.parseFrom(data);
            }
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "????????...", e);
        }
    }

    public boolean isLogOutSuccess(){
        // True only for a parsed ack whose result is 0.
        return logoutAck != null && logoutAck.result == LOGOUT_SUCCESS;
    }

    @Override
    protected String createProtolBody() {
        return (logoutAck != null) ? logoutAck.toString() : "";
    }
}
