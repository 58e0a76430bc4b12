/*
 * Parses a login acknowledgement and derives success from its result code. Code 0 is success; any
 * other code records error type 10, that code and the auth-fail text on the base response.
 * isSuccess is overridden so it is true only once an ack with result 0 has been parsed.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.login_protocol.nano.Login;

public class LoginResponse extends BLinkBaseResponse {

    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = 1;

    private static final String TAG = "LoginResponse";

    private Login.login_ack loginAck;

    @Override
    protected void parseData(byte[] data) {
        new Login.login_ack();
        try {
            // A parse failure is only logged, leaving loginAck null so isSuccess returns false.
            loginAck = Login.login_ack.parseFrom(data);
            if (loginAck.result != LOGIN_SUCCESS) {
                setSuccess(false);
                setErrorType(10);
                setErrorCode(loginAck.result);
                setErrorReason(new String(loginAck.getAuthfailinfo()));
            }
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "????????...", e);
        }
    }

    @Override
    public boolean isSuccess() {
        return loginAck != null && loginAck.result == LOGIN_SUCCESS;
    }

    @Override
    protected String createProtolBody() {
        return (loginAck != null) ? loginAck.toString() : "";
    }
    /**
     * Expects a parsed ack; called before a successful parse, it dereferences null.
     */
    public String getAuthFailInfo(){
        return new String(loginAck.getAuthfailinfo());
    }

    public String getUserId(){
        String userId = null;
        try {
            if(loginAck != null){
                // Returns null when no ack was parsed; a failure reading the user id is printed
                // and also yields null.
                userId = new String(loginAck.user.id);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return userId;
    }
    public Login.login_ack getLoginAck(){
        return loginAck;
    }



}
