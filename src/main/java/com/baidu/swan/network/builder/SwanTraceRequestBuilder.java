/*
 * Builds TRACE requests with the common Swan hook. build() and buildTraceRequest() both call
 * ISwanNetwork.onBuildRequest with the URL and this builder, then set requestFrom to 6.
 */
package com.baidu.swan.network.builder;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;
import com.baidu.swan.network.SwanNetworkRuntime;
import com.baidu.swan.network.request.TraceRequest;

/**
 * Builder class for build TRACE request.
 */
public class SwanTraceRequestBuilder extends TraceRequest.TraceRequestBuilder {

    /**
     * Constructor with HttpManager.
     *
     * @param httpManager http manager
     */
    public SwanTraceRequestBuilder(AbstractHttpManager httpManager) {
        super(httpManager);
    }

    @Override
    public TraceRequest buildTraceRequest() {
        // httpUrl is dereferenced, so the URL has to be set before building.
        SwanNetworkRuntime.getNetwork().onBuildRequest(httpUrl.toString(), this);
        // Runs after the hook, so 6 replaces any requestFrom the hook chose.
        requestFrom(6);
        return super.buildTraceRequest();
    }

    @Override
    public HttpRequest build() {
        // Sends the generic build path through the same hook.
        return buildTraceRequest();
    }

}
