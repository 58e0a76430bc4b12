/*
 * Reads the first payload byte as a login flag: zero means no login is needed, any other value
 * means one is needed, and null or empty data keeps the previous value, which starts as true.
 */
package com.baidu.blink.msg.response;

public class RegisterResponse extends BLinkBaseResponse {

    private boolean isNeedLogin = true;

    public RegisterResponse() {
    }

    @Override
    protected void parseData(byte[] data) {
        if (data != null && data.length > 0) {
            if (data[0] == 0) {
                isNeedLogin = false;
            } else {
                isNeedLogin = true;
            }
        }
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    @Override
    protected String createProtolBody() {
        return "isNeedLogin : " + isNeedLogin;
    }

}
