/*
 * Logs an IM user out by posting the user's uid, eid and token as JSON to a gateway path, and
 * declares the shape the answer is parsed into. communLogout builds a BridgeRequest and sets POST,
 * the JSON body, the result type, the gateway headers and the callback before starting it.
 * LogoutResultModel, LogoutData and BaseHeader are the nested types Gson fills from the answer.
 */
package com.baidu.blink.api;

import com.baidu.blink.model.User;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM server's HTTP calls through the gateway: logging the IM user out.
 */
public class CommunicateApi {

    /** Gateway path of the IM logout. */
    public static final String LOGOUT_PATH = "/webim/cce/client/logout.action";

    /**
     * Logs the user out of the IM server; the callback gets a
     * {@code UniApiResultGateway<LogoutResultModel>} on success.
     */
    public static void communLogout(User user, BaseRequester.RequestCallback callback) {
        // Values go in as Objects so Gson writes each with its own JSON type. A null user throws
        // NullPointerException here, before any request is built.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("eid", user.getEid());
        params.put("token", user.token);
        BridgeRequest<UniApiResultGateway<LogoutResultModel>> request =
                new BridgeRequest<>(BridgeGatewayApi.getUrl(LOGOUT_PATH));
        request.setMethod(HttpRequester.Method.POST);
        request.setBody(new Gson().toJson(params));
        // The anonymous TypeToken subclass keeps the full generic type, so the answer is parsed as
        // UniApiResultGateway of LogoutResultModel rather than as a raw type.
        request.setSerializeType(new TypeToken<UniApiResultGateway<LogoutResultModel>>() {
        }.getType());
        // Headers are fetched from ApiHelperGateway at call time, so each logout carries whatever
        // that helper returns at that moment.
        request.addHeaders(ApiHelperGateway.getHeaders());
        request.setCallback(callback);
        request.executeRequest();
        request.request();
    }

    /**
     * The logout answer: success, status text and the message header it came with.
     */
    public static class LogoutResultModel {
        /**
         * Filled by Gson from the answer. It stays false when the answer has no such field,
         * because the class is built through its implicit no-argument constructor.
         */
        private boolean success;
        private String statusInfo;
        /**
         * Null when the answer carries no data object, so read getBaseHeader only after checking
         * it.
         */
        private LogoutData data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getStatusInfo() {
            return statusInfo;
        }

        public void setStatusInfo(String statusInfo) {
            this.statusInfo = statusInfo;
        }

        public LogoutData getData() {
            return data;
        }

        public void setData(LogoutData data) {
            this.data = data;
        }
    }

    /**
     * The nested data object of the logout answer; it holds only the message header.
     */
    public static class LogoutData {
        private BaseHeader baseHeader;

        public BaseHeader getBaseHeader() {
            return baseHeader;
        }

        public void setBaseHeader(BaseHeader baseHeader) {
            this.baseHeader = baseHeader;
        }
    }

    /**
     * The header of the logout answer, keeping msgId as text.
     */
    public static class BaseHeader {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
