/*
 * Sends a request that switches phone login on or off and relays the outcome to an optional
 * listener. A successful response with a body goes to onSuccess. A missing body or a network
 * failure goes to onFail.
 */
package com.baidu.newbridge.account.utils;

import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.requests.SwitchPhoneLoginRequest;

public class SwitchPhoneLoginUtils {

    public interface Callback<T> {
        void onSuccess(T bean);

        void onFail(int errCode, String errMsg);
    }

    public static void updatePhoneLoginStatus(boolean isPhoneLogin, final Callback listener) {
        new SwitchPhoneLoginRequest().updateLoginPhoneStatus(new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object s) {
                // A success response with a null body is reported as a failure with code -1 and a
                // fixed message.
                if (listener != null && s != null) {
                    listener.onSuccess(s);
                    return;
                }
                if (listener != null) {
                    listener.onFail(-1, "操作失败");
                }
            }
            @Override
            public void onFail(int code, String msg) {
                // The base callback's own failure handling runs first, and only then is the
                // listener told.
                super.onFail(code, msg);
                if (listener != null) {
                    listener.onFail(code, msg);
                }
            }
        }, isPhoneLogin);
    }

}
