/*
 * Sends the notification-setting requests and hands the outcome to the caller's RequestCallback.
 * Three methods nest their parameters under one key, serialize them to JSON and POST them through
 * BridgeRequest to a gateway URL with gateway headers. queryAppPushConfig instead goes through
 * NetWorkManager and adapts that listener to the same callback. Save responses are parsed as
 * UniApiResultGateway<String>, and the switch query as a list of NotifySetModel.
 */
package com.baidu.newbridge.mine.notifysetting;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.utils.JsonParamsHelper;
import com.common.newnet.NetWorkManager;
import com.common.newnet.callback.ApiRequestListener;
import com.common.newnet.ex.ApiException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知设置-业务api
 */
public class NotifySetApi {

    /**
     * 保存push设置
     *
     * @param msgType :msgType
     * @param isOpen:isOpen
     * @param switchType:switchType
     * @param callback
     */
    public static void saveAppPushSetting(String msgType, int isOpen, int switchType, BaseRequester.RequestCallback callback) {
        // The body nests the settings under appPushSettingVo; for example, msgType "x", isOpen 1
        // and switchType 3 give {"appPushSettingVo":{"msgType":"x","start":1,"switchType":3}}.
        Map<Object, Object> params = new HashMap<>();
        Map paramsSub = new HashMap();
        paramsSub.put("msgType", msgType);
        paramsSub.put("start", isOpen);
        paramsSub.put("switchType", switchType);
        params.put("appPushSettingVo", paramsSub);

        String url = BridgeGatewayApi.getUrl("/bizcrm/push/apppushsetting/save");
        BridgeRequest postRequester = new BridgeRequest(url);
        postRequester.setMethod(HttpRequester.Method.POST);
        try {
            // If serialization throws, the error is only printed, and the request is still sent
            // without a body having been set.
            postRequester.setBody(JsonParamsHelper.toJsonString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The anonymous TypeToken subclass keeps the generic type, so the response can be parsed
        // into UniApiResultGateway<String>.
        Type type = new TypeToken<UniApiResultGateway<String>>() {
        }.getType();
        postRequester.setSerializeType(type);
        postRequester.addHeaders(ApiHelperGateway.getHeaders());
        postRequester.setRequestCallback(callback);
        postRequester.request();
    }

    /**
     * 保存系统推送开关
     *
     * @param isOpen:isOpen
     * @param callback
     */
    public static void saveSysPushSwitch(int isOpen, BaseRequester.RequestCallback callback) {
        // Uses the same save endpoint as saveAppPushSetting, but the entry is named by a fixed
        // name with switchType 7 rather than by a msgType; isOpen goes into start.
        Map<Object, Object> params = new HashMap<>();
        Map paramsSub = new HashMap();
        paramsSub.put("name", "sysPushMsgSwitch");
        paramsSub.put("switchType", 7);
        paramsSub.put("start", isOpen);
        params.put("appPushSettingVo", paramsSub);

        String url = BridgeGatewayApi.getUrl("/bizcrm/push/apppushsetting/save");
        BridgeRequest postRequester = new BridgeRequest(url);
        postRequester.setMethod(HttpRequester.Method.POST);
        try {
            postRequester.setBody(JsonParamsHelper.toJsonString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type type = new TypeToken<UniApiResultGateway<String>>() {
        }.getType();
        postRequester.setSerializeType(type);
        postRequester.addHeaders(ApiHelperGateway.getHeaders());
        postRequester.setRequestCallback(callback);
        postRequester.request();
    }

    /**
     * 查询App推送配置
     */
    public static void queryAppPushConfig(BaseRequester.RequestCallback callback) {
        // Forwards the raw response JSON, unparsed, to onSuccess and the exception's message to
        // onFailed, so callers parse the string themselves.
        NetWorkManager.getInstance().execPostFormForHairuo("ldc-report/GET/FMClueAppPushConfig/getAppPushConfig", new Object(), new ApiRequestListener() {
            @Override
            public void onSuccess(int i, String resJson) {
                callback.onSuccess(resJson);
            }

            @Override
            public void onError(ApiException e) {
                callback.onFailed(e.getErrMessage());
            }
        }, 0, true);
    }

    /**
     * 查询开关设置
     *
     * @param callback
     */
    public static void querySwitchSettings(BaseRequester.RequestCallback callback) {
        // Posts to the query endpoint with the filter nested under msgSettingQueryVo and
        // switchType fixed at 10.
        Map<Object, Object> params = new HashMap<>();
        Map paramsSub = new HashMap();
        paramsSub.put("switchType", 10);
        params.put("msgSettingQueryVo", paramsSub);

        String url = BridgeGatewayApi.getUrl("/bizcrm/push/apppushsetting/query");
        BridgeRequest postRequester = new BridgeRequest(url);
        postRequester.setMethod(HttpRequester.Method.POST);
        try {
            postRequester.setBody(JsonParamsHelper.toJsonString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type type = new TypeToken<UniApiResultGateway<List<NotifySetModel>>>() {
        }.getType();
        postRequester.setSerializeType(type);
        postRequester.addHeaders(ApiHelperGateway.getHeaders());
        postRequester.setRequestCallback(callback);
        postRequester.request();
    }

}
