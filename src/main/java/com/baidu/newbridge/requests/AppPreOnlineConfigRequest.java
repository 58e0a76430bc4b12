/*
 * Fetches the gray release (pre-online) configuration from the gateway and describes its response.
 * getAppPreOnlineConfig posts an empty JSON object to the gateway route user endpoint at low
 * priority with the gateway headers. The callback receives a UniApiResultGateway wrapping
 * AppPreOnlineConfigResponse, deserialized by Gson using the SerializedName keys. The response
 * holds a user section with identifiers and versions, and a router section whose flowFlag carries
 * the traffic label.
 */
package com.baidu.newbridge.requests;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;

public class AppPreOnlineConfigRequest {

    /**
     * 获取灰度配置
     */
    public void getAppPreOnlineConfig(BaseRequester.RequestCallback requestCallback) {
        // An empty HashMap serializes to "{}", so the POST body carries no parameters.
        String bodyStr = JSONObject.toJSONString(new HashMap<>());
        BridgeRequest<UniApiResultGateway<AppPreOnlineConfigResponse>> request = BridgeRequest.newInstance(BridgeGatewayApi.buildUrl("/gatekeeper/route/user", "generic"));
        request.setMethod(HttpRequester.Method.POST);
        request.executeRequest();
        request.setBody(bodyStr);
        request.setPriority(Request.Priority.LOW);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
        // UniApiResultGateway with AppPreOnlineConfigResponse inside rather than raw maps.
        request.setSerializeType(new TypeToken<UniApiResultGateway<AppPreOnlineConfigResponse>>() {
        }.getType());

        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(requestCallback);
        request.request();

    }

    /**
     * Gson fills the private fields by their SerializedName keys and only getters are exposed, so
     * callers can only read the values. Either section stays null when its key is absent from the
     * reply.
     */
    public static class AppPreOnlineConfigResponse implements KeepAttr, Serializable {


        /**
         * 灰度用户配置
         */
        @SerializedName("user")
        private PreOnlineUser user;
        /**
         * 灰度路由配置
         */
        @SerializedName("router")
        private PreOnlineRouter router;

        public PreOnlineUser getUser() {
            return user;
        }

        public PreOnlineRouter getRouter() {
            return router;
        }

        public static class PreOnlineUser implements KeepAttr, Serializable {

            @SerializedName("appId")
            private String appId;
            @SerializedName("orgId")
            private String orgId;
            @SerializedName("userId")
            private String userId;
            @SerializedName("apiVersion")
            private String apiVersion;
            @SerializedName("clientVersion")
            private String clientVersion;

            public String getAppId() {
                return appId;
            }

            public String getOrgId() {
                return orgId;
            }

            public String getUserId() {
                return userId;
            }

            public String getApiVersion() {
                return apiVersion;
            }

            public String getClientVersion() {
                return clientVersion;
            }
        }

        public static class PreOnlineRouter implements KeepAttr, Serializable {

            /**
             * 灰度标签
             */
            @SerializedName("flowFlag")
            private String flowFlag;

            /**
             * Value of flowFlag that marks the pre-online label; comparing with
             * FLOW_FLAG_PREONLINE.equals(getFlowFlag()) tolerates a null flowFlag.
             */
            public static final String FLOW_FLAG_PREONLINE = "preonline";

            public String getFlowFlag() {
                return flowFlag;
            }
        }


    }
}
