/*
 * Registers two lead-pool calls and exposes one method for each. fetchLeadsPoolAuth sends an empty
 * LeadsPoolAuthParam, and requestLeadsPool fills a LeadsPoolDataParam; both hand their parameter
 * to executeRequestNotToast.
 */
package com.baidu.newbridge.home.leadspool.request;

import com.android.volley.Request;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolAuthModel;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolModel;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.AccountUtils;

public class LeadsPoolRequest extends AppRequest {

    static {
        // The static block runs once when the class loads, before any instance exists, so both
        // registrations are in place before either method can run.
        addProtocol("\u7ebf\u7d22\u6c60", LeadsPoolAuthParam.class, createGraphqlUrl("/bff/leads/getLeadsPoolAuth"),
                LeadsPoolAuthModel.class, Request.Priority.IMMEDIATE);
        addProtocol("\u7ebf\u7d22\u6c60", LeadsPoolDataParam.class, createGraphqlUrl("/bff/leads/getLatestLeadsList"),
                LeadsPoolModel.class, Request.Priority.IMMEDIATE);
    }

    public void fetchLeadsPoolAuth(NetworkRequestCallBack<LeadsPoolAuthModel> callBack) {
        executeRequestNotToast(new LeadsPoolAuthParam(), callBack);
    }

    /**
     * Returns the BridgeRequest so the caller can keep a handle on it, whereas fetchLeadsPoolAuth
     * discards its result.
     */
    public BridgeRequest requestLeadsPool(boolean isPool, NetworkRequestCallBack<LeadsPoolModel> callBack) {
        LeadsPoolDataParam param = new LeadsPoolDataParam();
        param.isPool = isPool;
        // versionType is read fresh on each call, not cached, so it follows the current product
        // type.
        param.versionType = AccountUtils.getProductType();
        return executeRequestNotToast(param, callBack);
    }
}
