/*
 * Lazily created singleton that sits between callers and CallApi. It turns the raw gateway reply
 * into a typed ClueContactInfoModel on success, or into a message on failure, and delivers it to
 * CallClueInfoCallBack.
 */
package com.baidu.newbridge.scrumdomain.call.floatcall;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

/**
 * <pre>
 *    desc: 供外部调用
 * </pre>
 */
public class CallRepository implements CallSource {

    private static CallRepository instance;

    private CallRepository() {

    }

    /**
     * Creates the instance on first use without any locking.
     */
    public static CallRepository getInstance() {
        if (instance == null) {
            instance = new CallRepository();
        }
        return instance;
    }

    public void requestClueInfo(String phoneNumber, final CallSource.CallClueInfoCallBack callBack) {

        CallApi.requestContactInfo(phoneNumber, new BaseRequester.RequestCallback() {

            @Override
            public void onSuccess(Object obj) {
                // 成功
                UniApiResultGateway uniApiResultGateway = (UniApiResultGateway) obj;
                // A reply counts as a success only when it is non-null and isSuccess reports true.
                // The return then stops onFailed from also firing.
                if (uniApiResultGateway != null && uniApiResultGateway.isSuccess()) {
                    //成功
                    if (callBack != null) {
                        callBack.onSuccess((ClueContactInfoModel) uniApiResultGateway.getData());
                        return;
                    }
                }
                if (callBack != null) {
                    // A null reply gives onFailed a null message; otherwise the gateway's own
                    // message is passed on.
                    callBack.onFailed(uniApiResultGateway != null ? uniApiResultGateway.getMsg() : null);
                }
            }

            // Request-level failures end here and are not passed to the caller's callback.
            @Override
            public void onFailed(String msg) {
            }
        });
    }

}
