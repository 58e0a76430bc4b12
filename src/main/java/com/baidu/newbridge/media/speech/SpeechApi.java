/*
 * Builds POST requests to the ASR gateway. Each method puts its arguments into a map, wraps the
 * map under a single "param" key as JSON, sends it with the gateway headers and gives the parsed
 * UniApiResultGateway to the caller's callback. syncAsr catches any exception from building or
 * sending, while reportSpeechLog lets exceptions reach its caller.
 */
package com.baidu.newbridge.media.speech;

import com.alibaba.fastjson.JSONObject;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class SpeechApi {
    /**
     * 上传asr数据
     */
    public static void syncAsr(String asrStartTime,/*语音转文字开始时间*/
                               String asrEndTime,
                               int asrResultCode,
                               String asrResultText,
                               int needCorrect,
                               int needSyncSound,
                               int soundUrlType,
                               String soundUrl,
                               BaseRequester.RequestCallback callback
    ) {
        try {
            Map<String, Object> params = new HashMap<>();
            // The source id is a constant sent with every sync; asrResultCode is 0 or 1 as passed
            // in by SingleSpeechAsrManager.
            params.put("bizSourceId", 201);//语音源
            params.put("asrStartTime", asrStartTime);//语音转文字开始时间
            params.put("asrEndTime", asrEndTime);//语音转文字结束时间
            params.put("asrResultCode", asrResultCode);//语音转文字结果：0成功 1失败
            params.put("asrResultText", asrResultText);//语音转文字结果内容
            params.put("needCorrect", needCorrect);//是否标注
            params.put("needSyncSound", needSyncSound);//是否上传音频 1：是 0：否
            params.put("soundUrlType", soundUrlType);//音频Url类型 1：BosKey
            params.put("soundUrl", soundUrl);//音频url

            String body = convertParamBodyString(params);
            BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/asr/sdk/syncAsr"));
            request.executeRequest();
            request.setMethod(HttpRequester.Method.POST);
            try {
                // A failure while setting the body is only printed, and the request is still sent.
                request.setBody(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Parsed as UniApiResultGateway<SyncAsrBean>, the type SingleSpeechAsrManager casts
            // the answer to.
            request.setSerializeType(new TypeToken<UniApiResultGateway<SyncAsrBean>>() {
            }.getType());
            request.addHeaders(ApiHelperGateway.getHeaders());
            request.setRequestCallback(callback);
            request.request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one speech recognition log record: its time span, type, message, device, scene,
     * level and the key of its audio.
     */
    public static void reportSpeechLog(String beginTime, String endTime, int logType, String message, int devicesType,
                                       int scene, int logLevel, String audioKey, BaseRequester.RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("logType", logType);
        params.put("message", message);
        params.put("devicesType", devicesType);
        params.put("scene", scene);
        params.put("logLevel", logLevel);
        params.put("audioKey", audioKey);
        BridgeRequest request = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/asr/sdk/reportLog"));
        request.executeRequest();
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(convertParamBodyString(params));
        // The payload type is Object, so the data is not mapped to a bean.
        request.setSerializeType(new TypeToken<UniApiResultGateway<Object>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setRequestCallback(callback);
        request.request();
    }

    /**
     * Uses fastjson to produce {"param":{...}}, for example {"param":{"scene":1,...}}; since the
     * inner map is a HashMap, key order in the JSON is not fixed.
     */
    private static String convertParamBodyString(Map<String, Object> params) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("param", params);
        return JSONObject.toJSONString(parameters);
    }
}
