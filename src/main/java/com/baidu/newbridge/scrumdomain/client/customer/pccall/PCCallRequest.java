/*
 * Builds and sends the two requests behind PC-synced calling: fetching the call message for the
 * current user, and adding a phone-call follow-up record. The static block registers each protocol
 * name once, when the class loads, together with its parameter class, URL path and response type.
 */
package com.baidu.newbridge.scrumdomain.client.customer.pccall;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class PCCallRequest extends AppRequest {
    static {
        addProtocol("PCCall", PCCallParam.class, createUrlModel("/call/privacynum/getpccallmsg"), PCCallModel.class);
        addProtocol("followRecInsert", FollowRecInsertParam.class, createUrlModel("/bizcrm/cust/followRecInsert"), String.class);
    }

    public void requestPcCallMessage(NetworkRequestCallBack callBack) {
        PCCallParam param = new PCCallParam();
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // With no logged-in user, no request is sent and the callback is not invoked.
        if(user != null){
            param.userId = user.getUid2();
            executeRequestNotToast(param, callBack);
        }
    }

    /**
     * 插入潜客跟进记录
     */
    public void insertPotCustFollowRecord(String followUpTime,String custId,String mobilePhone, NetworkRequestCallBack callBack){
        FollowRecInsertParam fParam = new FollowRecInsertParam();
        fParam.param = new FollowRecInsertParam.SubFollowParam();
        fParam.param.followUpTime = followUpTime;
        // custId must be a decimal string that fits a long, such as "1024" becoming 1024L.
        // Otherwise Long.parseLong throws NumberFormatException before anything is sent.
        fParam.param.relId = Long.parseLong(custId);
        fParam.param.mobilePhone = mobilePhone;
        fParam.param.title = "拨打电话";
        // relType is the only field that differs from insertCustFollowRecord ("potCust" here,
        // "cust" there). The title and both type codes of 1 are the same in each.
        fParam.param.relType = "potCust";
        fParam.param.subType = 1;
        fParam.param.type = 1;
        executeRequest(fParam, callBack);
    }

    /**
     * 插入客户跟进记录
     */
    public void insertCustFollowRecord(String followUpTime,String custId,String mobilePhone, NetworkRequestCallBack callBack){
        FollowRecInsertParam fParam = new FollowRecInsertParam();
        fParam.param = new FollowRecInsertParam.SubFollowParam();
        fParam.param.followUpTime = followUpTime;
        fParam.param.relId = Long.parseLong(custId);
        fParam.param.mobilePhone = mobilePhone;
        fParam.param.title = "拨打电话";
        fParam.param.relType = "cust";
        fParam.param.subType = 1;
        fParam.param.type = 1;
        executeRequest(fParam, callBack);
    }

}
