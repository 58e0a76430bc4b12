/*
 * Builds CONNECT requests with the common Swan hook. Both build() and buildConnectRequest() pass
 * the request URL and this builder to ISwanNetwork.onBuildRequest, then set requestFrom to 6, the
 * default SwanNetworkConfig also uses.
 */
package com.baidu.swan.network.builder;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;
import com.baidu.swan.network.SwanNetworkRuntime;
import com.baidu.swan.network.request.ConnectRequest;

/**
 * Builder class for build CONNECT request.
 */
public class SwanConnectRequestBuilder extends ConnectRequest.ConnectRequestBuilder {

    /**
     * Constructor with HttpManager.
     *
     * @param httpManager http manager
     */
    public SwanConnectRequestBuilder(AbstractHttpManager httpManager) {
        super(httpManager);
    }

    @Override
    public ConnectRequest buildConnectRequest() {
        // httpUrl is dereferenced here, so a URL must be set on the builder before building.
        SwanNetworkRuntime.getNetwork().onBuildRequest(httpUrl.toString(), this);
        // Runs after the hook, so any requestFrom value the hook sets is replaced by 6.
        requestFrom(6);
        return super.buildConnectRequest();
    }

    @Override
    public HttpRequest build() {
        // Routes the generic entry point through the hook as well.
        return buildConnectRequest();
    }

}
