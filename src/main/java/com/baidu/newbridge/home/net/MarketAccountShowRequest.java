/*
 * Registers the bind-account popup endpoint once, in a static block when the class initializes;
 * queryAccountShow then sends a MarketAccountShowParam to it and hands the parsed
 * MarketAccountShowModel to the callback.
 */
package com.baidu.newbridge.home.net;

import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * ============================================================
 * 描述：绑定营销账号是否需要弹框
 * <p>
 * ============================================================
 */

public class MarketAccountShowRequest extends AppRequest {

    static {
        addProtocol("绑定百度营销账户弹窗", MarketAccountShowParam.class,
                createUrlModel("/bizcrm/saasb/getBindUcWindowConf"),
                MarketAccountShowModel.class);
    }

    public void queryAccountShow(MarketAccountShowParam param, NetworkRequestCallBack<MarketAccountShowModel> networkRequestCallBack) {
        executeRequestNotToast(param, networkRequestCallBack);
    }
}
