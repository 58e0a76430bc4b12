/*
 * Describes where a request goes and turns that description into a full URL, choosing the host
 * first by urlType, then by the appId prefix, and otherwise falling back to fullUrl.
 */
package com.baidu.newbridge.net.request;

import android.text.TextUtils;

import com.baidu.newbridge.net.BridgeGatewayApi;

public class UrlModel {

    public int urlType;

    public String path;

    public String fullUrl;

    public String appId;

    /**
     * Example: a model from createUrlModel has urlType 0 and appId "/crm/web/", so it yields
     * gateway host + generic web path + path. An appId with any other prefix also ends at fullUrl,
     * which is null unless it was set.
     */
    public String getUrl() {
        String host = BridgeGatewayApi.getGatewayHost();
        if (AppRequest.TYPE_GRAPHQL == urlType || AppRequest.TYPE_NORMAL == urlType) {
            return host + path;
        } else if (AppRequest.TYPE_B2B == urlType) {
            host = BridgeGatewayApi.getB2bHost() + appId + path;
            return host;
        } else if (AppRequest.TYPE_QIAOWEB == urlType) {
            return BridgeGatewayApi.getQiaowebnHost() + path;
        } else if (!TextUtils.isEmpty(appId)) {
            if (appId.startsWith("/crm/web/")) {
                return host + BridgeGatewayApi.getGenericWebPath() + path;
            } else if (appId.startsWith("/crm/http/")) {
                return host + BridgeGatewayApi.getGenericHttpPath() + path;
            }
        }
        return fullUrl;
    }
}
