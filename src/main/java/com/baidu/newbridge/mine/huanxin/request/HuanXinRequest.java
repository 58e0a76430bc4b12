/*
 * The static block registers the protocol once, when the class loads. It maps HuanXinParam to the
 * /homepage/communication/type endpoint and the HuanXinModel response. requestHuanXin then
 * executes that protocol for its callers.
 */
package com.baidu.newbridge.mine.huanxin.request;

import com.baidu.newbridge.mine.huanxin.model.HuanXinModel;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * 爱番番相关请求
 *
 */
public class HuanXinRequest extends AppRequest {

    static {
        addProtocol("环信",
                HuanXinParam.class,
                createUrlModel("/homepage/communication/type"),
                HuanXinModel.class);
    }

    /**
     * 环信接口
     */
    public void requestHuanXin(NetworkRequestCallBack<HuanXinModel> callBack) {
        executeRequest(new HuanXinParam(), true, callBack);
    }

}
