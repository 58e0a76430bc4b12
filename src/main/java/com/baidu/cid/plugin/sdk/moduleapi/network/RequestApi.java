/*
 * Subclass of ObjRequester whose overrides only delegate to the parent; the static sendRequest
 * configures one instance and starts the request.
 */
package com.baidu.cid.plugin.sdk.moduleapi.network;

import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.commonkit.httprequester.pub.ObjRequester;

import java.util.HashMap;

public class RequestApi extends ObjRequester {

    public RequestApi(String url) {
        super(url);
    }

    @Override
    public void setRequestCallback(RequestCallback requestCallback) {
        super.setRequestCallback(requestCallback);
    }


    @Override
    protected String getErrorMsg(int code) {
        return super.getErrorMsg(code);
    }

    @Override
    public RequestCallback getRequestCallback() {
        return super.getRequestCallback();
    }


    public static void sendRequest(String url, String param, String method, HashMap<String, String> headers, HashMap<String, String> body, RequestCallback requestCallback) {
        RequestApi apis = new RequestApi(url);
        // Upper-cases the method string before Enum.valueOf, so "get" maps to GET; a name outside
        // HttpRequester.Method throws IllegalArgumentException before any request is made.
        apis.setMethod(HttpRequester.Method.valueOf(method.toUpperCase()));
        apis.setUrlParams(param);
        apis.addHeaders(headers);
        apis.setBody(body);
        // The response is kept as a String, so the callback's onSuccess receives raw text.
        apis.setSerializeType(String.class);
        apis.setRequestCallback(requestCallback);
        apis.request();
    }

}
