package com.baidu.swan.network.builder;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.GetRequest;
import com.baidu.swan.network.SwanNetworkRuntime;

/**
 * Builder class for build GET request.
 */
public class SwanGetRequestBuilder extends GetRequest.GetRequestBuilder {

    /**
     * Constructor with HttpManager.
     *
     * @param httpManager http manager
     */
    public SwanGetRequestBuilder(AbstractHttpManager httpManager) {
        super(httpManager);
    }

    /**
     * The host hook runs first, then the source is forced to 6, and only then is the request
     * built.
     */
    @Override
    public GetRequest build() {
        SwanNetworkRuntime.getNetwork().onBuildRequest(httpUrl.toString(), this);
        requestFrom(6);
        return super.build();
    }

}
