/*
 * Registers the paid-version info endpoint when the class loads and sends a caller-built param to
 * it, returning QueryAccountVersionInfoModel through the callback.
 */
package com.baidu.newbridge.config.market.request;

import com.baidu.newbridge.config.market.model.QueryAccountVersionInfoModel;
import com.baidu.newbridge.config.market.model.QueryAccountVersionInfoParam;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class QueryAccountVersionInfoRequest extends AppRequest {


    static {
        // A static block runs before any instance exists, so the protocol is registered before the
        // first request.
        addProtocol("获取付费版本信息", QueryAccountVersionInfoParam.class, createUrlModel("/bizcrmsaasb/account/queryAccountVersionInfo"), QueryAccountVersionInfoModel.class);
    }

    /**
     * The caller's param object is sent as is; this method adds nothing and checks nothing.
     */
    public void queryAccountVersionInfo(QueryAccountVersionInfoParam param, NetworkRequestCallBack<QueryAccountVersionInfoModel> callBack) {
        executeRequestNotToast(param, callBack);
    }

}
