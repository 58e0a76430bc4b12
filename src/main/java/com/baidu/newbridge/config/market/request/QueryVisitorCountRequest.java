/*
 * Registers the visitor count endpoint once at class load, pairing the empty
 * QueryVisitorCountParam with QueryVisitorCountModel, and forwards each caller's param and
 * callback unchanged to executeRequestNotToast.
 */
package com.baidu.newbridge.config.market.request;

import com.baidu.newbridge.config.market.model.QueryVisitorCountModel;
import com.baidu.newbridge.config.market.model.QueryVisitorCountParam;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * 获取访客统计
 */

public class QueryVisitorCountRequest extends AppRequest {

    static {
        addProtocol("获取接待访客统计", QueryVisitorCountParam.class, createUrlModel("/nbcps/queryVisitorCount"), QueryVisitorCountModel.class);
    }

    /**
     * Takes the param from the caller rather than building one, unlike MarketDialogRequest.
     */
    public void queryVisitorCount(QueryVisitorCountParam param, NetworkRequestCallBack<QueryVisitorCountModel> callBack) {
        executeRequestNotToast(param, callBack);
    }

}
