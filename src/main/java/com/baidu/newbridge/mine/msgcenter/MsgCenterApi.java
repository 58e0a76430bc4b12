/*
 * Static wrappers for the message-center endpoints. Each method builds a parameter map, turns it
 * into a JSON POST body, sets the Gson type the reply is parsed into, adds the gateway headers,
 * and sends the request with the caller's callback. All but markMsgRead and deleteMsg add the
 * client description from buildMsgQueryParam. If JSON conversion throws, the stack trace is
 * printed and the request is still sent.
 */
package com.baidu.newbridge.mine.msgcenter;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.mine.msgcenter.model.MsgCenterUnreadCountModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgList2Result;
import com.baidu.newbridge.mine.msgcenter.model.MsgListResult;
import com.baidu.newbridge.mine.msgcenter.model.MsgUnreadGroupItem;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.utils.JsonParamsHelper;
import com.baidu.newbridge.utils.MobileUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心接口
 */
public class MsgCenterApi {

    /**
     * Only appPushSettingReqVO becomes the body, with msgTypeList and lastDataTime sent as the
     * given strings, along with the page number and size.
     */
    public static void queryMsgList(String msgClassList, int pageNo, int pageSize, String lastDataTimeStr, BaseRequester.RequestCallback requestCallback) {
        Map<String, Object> map = new HashMap<>();
        Map<Object, Object> appPushSettingReqVO = new HashMap<>();//请求参数
        appPushSettingReqVO.put("msgTypeList", msgClassList);
        appPushSettingReqVO.put("pageNo", pageNo);
        appPushSettingReqVO.put("pageSize", pageSize);
        appPushSettingReqVO.put("lastDataTime", lastDataTimeStr);
        appPushSettingReqVO.put("msgQueryParam",  buildMsgQueryParam());
        map.put("appPushSettingVo", appPushSettingReqVO);
        // The path goes through BridgeGatewayApi.getUrl to get the full gateway address.
        String url = BridgeGatewayApi.getUrl("/bizcrm/push/appmsg/querylist");
        BridgeRequest requester = new BridgeRequest(url);
        requester.setMethod(HttpRequester.Method.POST);
        try {
            // On an exception setBody is skipped, but request() below still runs.
            requester.setBody(JsonParamsHelper.toJsonString(appPushSettingReqVO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is parsed straight into MsgListResult, not into the UniApiResultGateway
        // wrapper that the count and update calls use.
        Type type = new TypeToken<MsgListResult>() {
        }.getType();
        requester.setSerializeType(type);
        requester.addHeaders(ApiHelperGateway.getHeaders());
        requester.setCallback(requestCallback);
        requester.request();
    }


    /**
     * Same body as queryMsgList, but it goes to the unread-page endpoint and the reply is parsed
     * into MsgList2Result.
     */
    public static void queryUnreadMsgPage(String msgClassList, int pageNo, int pageSize, String lastDataTimeStr, BaseRequester.RequestCallback requestCallback) {
        Map<String, Object> map = new HashMap<>();
        Map<Object, Object> appPushSettingReqVO = new HashMap<>();//请求参数
        appPushSettingReqVO.put("msgTypeList", msgClassList);
        appPushSettingReqVO.put("pageNo", pageNo);
        appPushSettingReqVO.put("pageSize", pageSize);
        appPushSettingReqVO.put("lastDataTime", lastDataTimeStr);
        appPushSettingReqVO.put("msgQueryParam", buildMsgQueryParam());
        String url = BridgeGatewayApi.getUrl("/bizcrm/push/appmsg/queryunreadpage");
        BridgeRequest requester = new BridgeRequest(url);
        requester.setMethod(HttpRequester.Method.POST);
        try {
            requester.setBody(JsonParamsHelper.toJsonString(appPushSettingReqVO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type type = new TypeToken<MsgList2Result>() {
        }.getType();
        requester.setSerializeType(type);
        requester.addHeaders(ApiHelperGateway.getHeaders());
        requester.setCallback(requestCallback);
        requester.request();

    }

    /**
     * 未读消息个数（根据类别）
     */
    public static void queryUnreadCount(BaseRequester.RequestCallback requestCallback) {
        // Public entry point; it passes the callback straight on to the by-class query.
        queryUnreadCountByClass(requestCallback);
    }

    /**
     * 未读消息个数（根据类别）
     */
    private static void queryUnreadCountByClass(BaseRequester.RequestCallback requestCallback) {
        Map<Object, Object> params = new HashMap<>();
        params.put("msgQueryParam", buildMsgQueryParam());
        // needDetail is always false here, so only counts are requested.
        params.put("needDetail", false);
        String url = BridgeGatewayApi.getUrl("/bizcrm/push/appmsg/queryUnreadCountByClass");
        BridgeRequest requester = new BridgeRequest(url);
        requester.setMethod(HttpRequester.Method.POST);
        try {
            requester.setBody(JsonParamsHelper.toJsonString(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is a single MsgCenterUnreadCountModel inside the gateway wrapper.
        Type type = new TypeToken<UniApiResultGateway<MsgCenterUnreadCountModel>>() {
        }.getType();
        requester.setSerializeType(type);
        requester.addHeaders(ApiHelperGateway.getHeaders());
        requester.setCallback(requestCallback);
        requester.request();
    }

    /**
     * 标记消息已读
     */
    public static void markMsgRead(String msgIds, BaseRequester.RequestCallback requestCallback) {
        Map<Object, Object> appPushSettingReqVO = new HashMap<>();//请求参数
        // The caller's msgIds string is sent unchanged under the single key msgId.
        appPushSettingReqVO.put("msgId", msgIds);
        String url = BridgeGatewayApi.getUrl("/bizcrm/push/appmsg/update");
        BridgeRequest requester = new BridgeRequest(url);
        requester.setMethod(HttpRequester.Method.POST);
        try {
            requester.setBody(JsonParamsHelper.toJsonString(appPushSettingReqVO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type type = new TypeToken<UniApiResultGateway<String>>() {
        }.getType();
        requester.setSerializeType(type);
        requester.addHeaders(ApiHelperGateway.getHeaders());
        requester.setCallback(requestCallback);
        requester.request();
    }

    /**
     * 删除消息
     */
    public static void deleteMsg(String msgIds, BaseRequester.RequestCallback requestCallback) {
        // Same body and reply type as markMsgRead; only the endpoint differs.
        Map<Object, Object> appPushSettingReqVO = new HashMap<>();//请求参数
        appPushSettingReqVO.put("msgId", msgIds);
        String url = BridgeGatewayApi.getUrl("/bizcrm/push/appmsg/delete");
        BridgeRequest requester = new BridgeRequest(url);
        requester.setMethod(HttpRequester.Method.POST);
        try {
            requester.setBody(JsonParamsHelper.toJsonString(appPushSettingReqVO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type type = new TypeToken<UniApiResultGateway<String>>() {
        }.getType();
        requester.setSerializeType(type);
        requester.addHeaders(ApiHelperGateway.getHeaders());
        requester.setCallback(requestCallback);
        requester.request();
    }


    /**
     * Counts unread messages per group for the given type list; the reply is a list of
     * MsgUnreadGroupItem inside the gateway wrapper.
     */
    public static void queryUnreadCountByGroup(String msgTypeList, BaseRequester.RequestCallback requestCallback) {
        Map<Object, Object> appPushSettingReqVO = new HashMap<>();//请求参数
        appPushSettingReqVO.put("msgTypeList", msgTypeList);
        appPushSettingReqVO.put("msgQueryParam", buildMsgQueryParam());
        String url = BridgeGatewayApi.getUrl("/bizcrm/push/appmsg/queryUnreadCountByGroup");
        BridgeRequest requester = new BridgeRequest(url);
        requester.setMethod(HttpRequester.Method.POST);
        try {
            requester.setBody(JsonParamsHelper.toJsonString(appPushSettingReqVO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type type = new TypeToken<UniApiResultGateway<ArrayList<MsgUnreadGroupItem>>>() {
        }.getType();
        requester.setSerializeType(type);
        requester.addHeaders(ApiHelperGateway.getHeaders());
        requester.setCallback(requestCallback);
        requester.request();
    }


    /**
     * Builds a new map on each call, e.g. {"msgReqEnd": 1, "osType": "ANDROID", "appVersion": the
     * value from MobileUtil.getVersionName()}.
     */
    public  static Map<Object, Object> buildMsgQueryParam(){
        Map<Object, Object> msgReqQueryParam = new HashMap<>();
        msgReqQueryParam.put("msgReqEnd", 1);
        msgReqQueryParam.put("osType", "ANDROID");
        msgReqQueryParam.put("appVersion", MobileUtil.getVersionName());
        return msgReqQueryParam;
    }
}
