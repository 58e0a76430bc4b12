/*
 * Looks up contact details for one phone number through the bridge gateway. The number goes into a
 * request body, which is posted to a gateway path. The response is typed as a gateway result that
 * wraps a ClueContactInfoModel, and the caller's callback receives the outcome. CallRepository is
 * the only caller in this document.
 */
package com.baidu.newbridge.scrumdomain.call.floatcall;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.common.CommonApi;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CallApi extends CommonApi {


    /**
     * 反查手机号
     */
    public static void requestContactInfo(String phoneNumber, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        // The map is turned into the request body by a helper inherited from CommonApi, so the
        // single key becomes the only field sent.
        String body = convertBodyString(params);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/bizcrm/phoneData/getContactInfoForAndroid"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(body);
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can build
        // the nested ClueContactInfoModel and not a raw map.
        Type type = new TypeToken<UniApiResultGateway<ClueContactInfoModel>>() {
        }.getType();
        request.setSerializeType(type);
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.executeRequest();
        request.setCallback(callback);
        request.request();

    }


}
