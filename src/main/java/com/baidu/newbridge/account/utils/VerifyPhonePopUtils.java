package com.baidu.newbridge.account.utils;

import com.baidu.newbridge.entity.VerifyPhonePopResponseParams;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.requests.VerifyPhonePopRequest;

public class VerifyPhonePopUtils {

    public interface Callback<T> {
        void onSuccess(T bean);

        void onFail(String errMsg);
    }

    /**
     * Only onFailed is overridden, so it is the one failure hook forwarded to the listener. The
     * success body is passed on with no null check.
     */
    public static void checkWindowPopUp(final Callback listener) {
        new VerifyPhonePopRequest().isWindowPopUp(new NetworkRequestCallBack<VerifyPhonePopResponseParams>() {
            @Override
            public void onSuccess(VerifyPhonePopResponseParams s) {
                if (listener != null) {
                    listener.onSuccess(s);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (listener != null) {
                    listener.onFail(msg);
                }
            }
        });
    }
}
