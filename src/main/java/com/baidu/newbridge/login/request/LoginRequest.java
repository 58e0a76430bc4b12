/*
 * Registers three account endpoints in a static block, each mapping a parameter class to a URL and
 * a response type. The public methods fill the matching parameter object and run it through
 * executeRequest, so the parameter class chooses which endpoint is called.
 */
package com.baidu.newbridge.login.request;

import com.baidu.newbridge.login.model.CheckTokenModel;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;

public class LoginRequest extends AppRequest {


    static {
        //登录模块接口
        addProtocol("心跳", CheckLoginParam.class, createUrlModel(
                "/acctmgt/acctIdentifyapi/check/loginStatusByHb"), CheckTokenModel.class);

        // Response type is String because the bind endpoint returns a refresh token, which
        // WeChatLoginManger saves.
        addProtocol("绑定微信", BindWeChatParam.class, createUrlModel(
                "/bizcrmsaasb/wechat/bindWeChatToAffAccount"), String.class);

        addProtocol("绑定微信", UnBindWeChatParam.class, createUrlModel(
                "/bizcrmsaasb/wechat/unbindWeChatToAffAccount"), Void.class);

    }

    /**
     * 检查token
     */
    public void checkLogin(NetworkRequestCallBack<CheckTokenModel> callBack) {
        CheckLoginParam param = new CheckLoginParam();
        // The current login id is the only value the heartbeat sends.
        param.arg0 = AccountUtils.getLoginId();
        LogUtil.d("--param.arg0=", param.arg0);
        executeRequest(param, false, false, callBack);
    }

    /**
     * Either code or wxRefreshToken may be null, depending on whether WeChat authorization was
     * skipped.
     */
    public void bindWeChat(String code, String wxRefreshToken, NetworkRequestCallBack<String> callBack) {
        BindWeChatParam param = new BindWeChatParam();
        param.wxCode = code;
        param.wxRefreshToken = wxRefreshToken;
        executeRequest(param, false, callBack);
    }

    public void unbindWeChat(NetworkRequestCallBack<String> callBack) {
        // The unbind request carries no fields; its parameter class alone picks the endpoint.
        UnBindWeChatParam param = new UnBindWeChatParam();
        executeRequest(param, callBack);
    }

}
