/*
 * Registers the account endpoint that turns phone-number login on or off. It sends that flag
 * through executeRequestNotToast and reports the outcome to the caller's callback.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.entity.SwitchPhoneLoginRequestParams;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * 是否开启手机号登录
 */
public class SwitchPhoneLoginRequest extends AppRequest {

    static {
        // Registered once at class load; the reply is mapped to plain Object, so callers get no
        // typed fields.
        addProtocol("是否开启手机号登录", SwitchPhoneLoginRequestParams.class,
                createUrlModel("/bizcrmsaasb/account/updateLoginPhoneStatus"), Object.class);
    }

    public void updateLoginPhoneStatus(NetworkRequestCallBack callBack, boolean status) {
        SwitchPhoneLoginRequestParams params = new SwitchPhoneLoginRequestParams();
        params.setMobilePhone("123456");
        params.setBindLoginPhone(status);
        executeRequestNotToast(params, callBack);
    }
}
