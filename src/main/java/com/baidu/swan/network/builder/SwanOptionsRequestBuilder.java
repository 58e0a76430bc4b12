/*
 * Builds OPTIONS requests with the common Swan hook. Both build() and buildOptionsRequest() pass
 * the URL and this builder to ISwanNetwork.onBuildRequest, then set requestFrom to 6 before the
 * base class builds.
 */
package com.baidu.swan.network.builder;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;
import com.baidu.swan.network.SwanNetworkRuntime;
import com.baidu.swan.network.request.OptionsRequest;

/**
 * Builder class for build OPTIONS request.
 */
public class SwanOptionsRequestBuilder extends OptionsRequest.OptionsRequestBuilder {

    /**
     * Constructor with HttpManager.
     *
     * @param httpManager http manager
     */
    public SwanOptionsRequestBuilder(AbstractHttpManager httpManager) {
        super(httpManager);
    }

    @Override
    public OptionsRequest buildOptionsRequest() {
        // httpUrl must already hold a value, since toString() is called on it.
        SwanNetworkRuntime.getNetwork().onBuildRequest(httpUrl.toString(), this);
        // Applied after the hook, so 6 wins over any requestFrom the hook sets.
        requestFrom(6);
        return super.buildOptionsRequest();
    }

    @Override
    public HttpRequest build() {
        // Delegating here keeps the hook on the generic build path too.
        return buildOptionsRequest();
    }

}
