/*
 * Builds, tracks and sends one gateway POST request, leaving only the body to subclasses through
 * fillRequestBody. execute can cancel the request already tracked under the same URL path. It then
 * builds the new request (URL, headers, priority, body), stores it in the shared map under that
 * path, starts APM tracking when a tag is given, and sends it. Every callback first removes the
 * path from the map. On success, the data field of the gateway envelope is converted to the
 * registered response type.
 */
package com.baidu.newbridge.net.request.hande;

import com.baidu.cid.plugin.sdk.platform.utils.JsonUtils;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.crm.apm.ApmManager;
import com.baidu.newbridge.debug.view.Debug;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.net.mock.MockManager;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.net.request.ProtocolModel;
import com.baidu.newbridge.net.request.RequestConfig;
import com.baidu.newbridge.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class BaseRequestHandler {

    /**
     * Owned by the AppRequest that created this handler. Because entries are keyed by URL path, at
     * most one request per path is tracked.
     */
    private HashMap<String, BridgeRequest> requestHashMap;

    public BaseRequestHandler(HashMap<String, BridgeRequest> requestHashMap) {
        this.requestHashMap = requestHashMap;
    }

    /**
     * With a null config nothing is cancelled, no APM tracking starts and no priority is applied.
     */
    public BridgeRequest execute(RequestConfig config, final ProtocolModel protocolModel, Object param, final NetworkRequestCallBack callBack) {
        if (config != null && config.isCancelPrevious()) {
            //取消之前的
            BridgeRequest previousRequest = requestHashMap.remove(protocolModel.urlModel.path);
            if (previousRequest != null) {
                previousRequest.cancel();
            }
        }

        BridgeRequest newRequest = buildRequest(config, protocolModel, param);
        // This overwrites any request already tracked under the path without cancelling it, so
        // without cancelPrevious the older request keeps running untracked.
        requestHashMap.put(protocolModel.urlModel.path, newRequest);

        if (config != null && config.getTag() != null) {
            ApmManager.getInstance().beginRequest(config.getTag(), newRequest);
        }

        sendRequest(newRequest, protocolModel, callBack);

        return newRequest;
    }

    protected abstract void fillRequestBody(BridgeRequest request, ProtocolModel protocolModel, RequestConfig config, Object param);

    private BridgeRequest buildRequest(RequestConfig config, ProtocolModel protocolModel, Object param) {
        final String url = resolveUrl(config, protocolModel);

        final BridgeRequest request = new BridgeRequest(url);
        request.setMethod(HttpRequester.Method.POST);
        // Every response is first parsed into the generic gateway envelope. The caller's type is
        // applied later, from the envelope's data field.
        request.setSerializeType(new TypeToken<UniApiResultGateway<?>>() {
        }.getType());
        request.addHeaders(ApiHelperGateway.getHeaders());

        // This only runs when a config explicitly has showToast false. A null config skips it.
        if (config != null && !config.isShowToast()) {
            request.executeRequest();
        }

        if (config != null && config.getPriority() != null) {
            request.setPriority(config.getPriority());
        }

        // The body is filled last, so subclasses receive a request whose URL, headers and priority
        // are already set.
        fillRequestBody(request, protocolModel, config, param);

        return request;
    }

    private void sendRequest(final BridgeRequest request, final ProtocolModel protocolModel, final NetworkRequestCallBack callBack) {
        try {
            LogUtil.d("BaseRequestHandler_http", request.getUrl() + ", request params= " + new String(request.getBody()));
        } catch (Exception e) {

        }
        request.setRequestCallback(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // Removal is by path, so if a newer request has already replaced this one in the
                // map, that newer entry is dropped as well.
                requestHashMap.remove(protocolModel.urlModel.path);
                if (callBack == null) {
                    try {
                        LogUtil.d("BaseRequestHandler_http ", request.getUrl() + " requestCallBack=NULL, return!!!");
                    } catch (Exception e) {

                    }
                    return;
                }
                UniApiResultGateway<?> response = (UniApiResultGateway) data;
                if (response == null) {
                    try {
                        LogUtil.d("BaseRequestHandler_http", request.getRequest().getUrl() + " onSuccess, response data= null");
                    } catch (Exception e) {

                    }
                    callBack.onSuccess(null);
                    return;
                }
                // The data is serialized back to JSON because the envelope was parsed with a
                // wildcard type. Parsing that JSON again with responseType produces the typed
                // object.
                Gson gson = new Gson();
                String json = gson.toJson(response.getData());

                Object result = null;
                // If responseType is Void.class, result stays null. A Class goes to the Class
                // overload, and any other Type, such as a TypeToken generic, goes to the Type
                // overload.
                if (protocolModel.responseType != Void.class && protocolModel.responseType instanceof Class) {
                    result = GsonHelper.fromJson(json, (Class) protocolModel.responseType);
                } else if (protocolModel.responseType != Void.class && protocolModel.responseType instanceof Type) {
                    result = GsonHelper.fromJson(json, (Type) protocolModel.responseType);
                }
                try {
                    LogUtil.d("BaseRequestHandler_http", request.getUrl() + " onSuccess, response data= " + JsonUtils.fromObjectToJSONString(result));
                } catch (Exception e) {

                }
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String errorMsg) {
                requestHashMap.remove(protocolModel.urlModel.path);
                try {
                    LogUtil.d("BaseRequestHandler_http", request.getUrl() + " onFailed, errorMsg= " + errorMsg);
                } catch (Exception e) {

                }
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public boolean onFailed(int errorCode, String errorMsg) {

                requestHashMap.remove(protocolModel.urlModel.path);
                try {
                    LogUtil.d("BaseRequestHandler_http", request.getUrl() + " onFailed, errorMsg= " + errorMsg + ", errorCode=" + errorCode);
                } catch (Exception e) {

                }
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
                return false;
            }
        });

        request.request();

    }

    private String resolveUrl(RequestConfig config, ProtocolModel protocolModel) {
        boolean mock = MockManager.getInstance().isMockEnabled(protocolModel.urlModel.path);

        // Because && binds tighter than ||, outside debug mode this always returns the real URL.
        // In debug mode it returns the real URL unless config.isMock() is true or MockManager
        // enables mock for this path.
        if ((config == null || !config.isMock()) && !mock || !Debug.getInstance().isDebug()) {
            return protocolModel.urlModel.getUrl();
        }

        // The mock URL bypasses all host selection and appends only the path to the mock base.
        return MockManager.mockBaseUrl + protocolModel.urlModel.path;
    }
}
