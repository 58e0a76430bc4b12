/*
 * Registers two protocols when the class loads, one per endpoint, each linking a param class to
 * its response type. It exposes one method for each endpoint that fills the matching param object
 * and passes it to executeRequest. Because registration happens in the static block, it runs
 * before any instance can send a request.
 */
package com.baidu.newbridge.utils.invite;

import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class InviteRequest extends AppRequest {
    static {
        addProtocol("", InviteCommitParam.class,
                createUrlModel("/public/activityPromotion/activateActivity"),
                Void.class);

        addProtocol("", InviteCheckParam.class,
                createUrlModel("/public/activityPromotion/isActivated"),
                CheckInviteData.class);
    }

    /**
     * Sends the entered code, the device id and the device-info JSON; activityCode is always set
     * to the same fixed value.
     */
    public void commitActivation(String code, String deviceId, String extraInfo, NetworkRequestCallBack callBack) {
        InviteCommitParam param = new InviteCommitParam();
        param.deviceId = deviceId;
        param.activationCode = code;
        param.activityCode = "";
        param.extraInfo = extraInfo;
        executeRequest(param, callBack);
    }

    /**
     * The response is typed as CheckInviteData, matching the type registered for this endpoint.
     */
    public void checkActivated(String deviceId, NetworkRequestCallBack<CheckInviteData> callBack) {
        InviteCheckParam param = new InviteCheckParam();
        param.deviceId = deviceId;
        param.activityCode = "";
        executeRequest(param, callBack);
    }
}
