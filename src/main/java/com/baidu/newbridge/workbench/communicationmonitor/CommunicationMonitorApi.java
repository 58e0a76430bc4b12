/*
 * Sends the two POST requests for a call recording. Each method puts its single argument into a
 * one-key JSON body and builds the gateway URL from a fixed path. It declares the response type so
 * the result arrives as a UniApiResultGateway of the matching model, adds the shared gateway
 * headers, attaches the caller's callback, then sends. Neither method returns data; results arrive
 * only through the callback.
 */
package com.baidu.newbridge.workbench.communicationmonitor;

import com.alibaba.fastjson.JSONObject;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailRecordModel;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailUrlModel;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业工作台-通信监控相关api请求
 */

public class CommunicationMonitorApi {
    /**
     * 获取录音详情
     *
     * @param recId
     * @param callback
     */
    public static void getRecordDetail(String recId, BaseRequester.RequestCallback callback) {
        // The body carries one key, so a recId of 123 produces {"recId":"123"}.
        Map<String, Object> map = new HashMap<>();
        map.put("recId", recId);
        String body = JSONObject.toJSONString(map);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/callreport/calldata/getRecDetail"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(body);
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the response
        // is parsed into UniApiResultGateway of the record model that getRecordInfo casts to.
        request.setSerializeType(new TypeToken<UniApiResultGateway<CommunicationMonitorDetailRecordModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        // The callback is attached before request() so it is in place whenever the response
        // returns.
        request.setCallback(callback);
        request.request();
    }

    /**
     * 通过token获取录音地址
     *
     * @param token
     * @param callback
     */
    public static void getRecordingUrl(String token, BaseRequester.RequestCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same request shape as getRecordDetail; only the body key, path and response model
        // differ.
        map.put("token", token);
        String body = JSONObject.toJSONString(map);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/call/recording/queryrecordingurlbytoken"));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(body);
        // Parsed into UniApiResultGateway of the URL model, the type getRecordUrl casts its result
        // to.
        request.setSerializeType(new TypeToken<UniApiResultGateway<CommunicationMonitorDetailUrlModel>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.request();
    }
}
