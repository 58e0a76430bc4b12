/*
 * Registers two protocols in a static block that runs once at class load, before any instance can
 * call executeRequest: one asks whether a customer configuration authorization log is authorized
 * and returns an int, the other answers the authorization request and returns nothing. Each public
 * method fills the parameter object whose class was registered here and hands it to executeRequest
 * with the caller's callback.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.AgentAuthorizeApplyStatusParam;
import com.baidu.newbridge.entity.AgentAuthorizeApplyUpdateParam;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class AgentAuthorizeApplyRequest extends AppRequest {
    static {
        addProtocol("客户配置授权与否状态", AgentAuthorizeApplyStatusParam.class, createUrlModel("/bizcrm/operate/validateAuthLog"), int.class);
        addProtocol("客户配置授权申请处理", AgentAuthorizeApplyUpdateParam.class, createUrlModel("/bizcrm/operate/authAnswer"), void.class);
    }


    public void getAgentAuthorizeStatus(long authLogId, NetworkRequestCallBack requestCallBack) {
        AgentAuthorizeApplyStatusParam param = new AgentAuthorizeApplyStatusParam();
        param.setAuthLogId(authLogId);
        executeRequest(param, requestCallBack);
    }

    public void updateAgentAuthorizeStatus(long authLogId, String authUcName, boolean isAuthorize, int authDays, NetworkRequestCallBack requestCallBack) {
        AgentAuthorizeApplyUpdateParam param = new AgentAuthorizeApplyUpdateParam();
        param.authInfo.authLogId = authLogId;
        param.authInfo.authUcName = authUcName;
        param.authInfo.authDays = authDays;
        // Takes the approver's login name from the currently signed-in account rather than from a
        // method parameter.
        param.authInfo.authLoginName = AccountUtil.getAccountInstance().getCurrentUser().getAccount();
        // answer encodes the decision: 1 when isAuthorize is true, 2 when it is false.
        if (isAuthorize) {
            param.authInfo.answer = 1;
        } else {
            param.authInfo.answer = 2;
        }
        executeRequest(param, requestCallBack);
    }


}
