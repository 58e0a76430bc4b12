/*
 * Sends a visitor's details to the gateway to create a new potential customer.
 * addNewPotCustFromVistor converts the visitor customer info into a JSON value and puts it in a
 * map with userId and isIFanfan. It serializes that map into the POST body and delivers a
 * UniApiResultGateway wrapping AddNewPotCustFromVistorReponse to the callback.
 */
package com.baidu.newbridge.requests;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.common.CommonApi;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.requests.potcustfromvistor.AddNewPotCustFromVistorReponse;
import com.baidu.newbridge.requests.potcustfromvistor.AddNewPotCustFromVistorReqEntity;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CommunicationApi extends CommonApi {

    public static final int DEFAULT_DATA_SIZE = 20;

    /**
     * Static, so no instance is needed; the gateway headers are fetched from ApiHelperGateway on
     * each call.
     */
    public static void addNewPotCustFromVistor(AddNewPotCustFromVistorReqEntity reqEntity, BaseRequester.RequestCallback requestCallback) {
        Object vistorCustInfoJO = convertObjectToJson(reqEntity.getVistorCustInfo());
        Map<String, Object> reqParam = new HashMap<>();

        reqParam.put("userId", reqEntity.getUserId());
        reqParam.put("isIFanfan", reqEntity.getIsIFanfan());
        reqParam.put("vistorCustInfo", vistorCustInfoJO);
        String bodyStr = convertBodyString(reqParam);
        BridgeRequest<UniApiResultGateway<AddNewPotCustFromVistorReponse>> request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/addNewPotCustFromVistor"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(bodyStr);
        // The TypeToken keeps the generic response type, so the callback gets a typed
        // AddNewPotCustFromVistorReponse inside the gateway wrapper.
        request.setSerializeType(new TypeToken<UniApiResultGateway<AddNewPotCustFromVistorReponse>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();
    }

}
