/*
 * Fetches the visitor list. It registers the endpoint with a normal-URL model and passes the
 * caller's params straight through, with results typed as GetVisitorsListResponse.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.entity.GetVisitorsListRequestParams;
import com.baidu.newbridge.entity.GetVisitorsListResponse;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

/**
 * 访客列表
 */
public class VisitorListRequest extends AppRequest {

    static {
        addProtocol("访客列表", GetVisitorsListRequestParams.class,
                createNormalUrlModel("/webim/cce/gocs/comlist/visitors"), GetVisitorsListResponse.class);
    }

    /**
     * 获取访客列表
     */
    public void getVisitorsList(GetVisitorsListRequestParams param,
                                NetworkRequestCallBack<GetVisitorsListResponse> callBack) {
        // The caller builds and owns the params; this method adds nothing to them before sending.
        executeRequestNotToast(param, callBack);
    }

}
