/*
 * Registers the leads count statistics endpoint once at class load, pairing the empty
 * QueryLeadsCountParam with QueryLeadsCountModel, and forwards each caller's param and callback to
 * executeRequestNotToast.
 */
package com.baidu.newbridge.config.market.request;

import com.baidu.newbridge.config.market.model.QueryLeadsCountModel;
import com.baidu.newbridge.config.market.model.QueryLeadsCountParam;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class QueryLeadsCountRequest extends AppRequest {
    static {
        addProtocol("获取线索数量统计", QueryLeadsCountParam.class, createUrlModel("/bizcrm/data/getLeadsCountStatistics"), QueryLeadsCountModel.class);
    }

    /**
     * Adds nothing to the param before sending it.
     */
    public void queryLeadsCount(QueryLeadsCountParam param, NetworkRequestCallBack<QueryLeadsCountModel> callBack) {
        executeRequestNotToast(param, callBack);
    }

}
