/*
 * Asks the server whether the app should show a phone-verification pop-up. It registers the
 * endpoint once at class load and returns VerifyPhonePopResponseParams to the callback.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.entity.VerifyPhonePopRequestParams;
import com.baidu.newbridge.entity.VerifyPhonePopResponseParams;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * 是否弹窗进行手机号验证
 */
public class VerifyPhonePopRequest extends AppRequest {

    static {
        addProtocol("是否弹窗进行手机号验证", VerifyPhonePopRequestParams.class,
                createUrlModel("/accountauth/authPhonePopupWindowByLoginId"), VerifyPhonePopResponseParams.class);
    }

    public void isWindowPopUp(NetworkRequestCallBack callBack) {
        // Sent with an empty params object; the request carries no caller-chosen values.
        VerifyPhonePopRequestParams params = new VerifyPhonePopRequestParams();
        executeRequest(params, callBack);
    }
}
