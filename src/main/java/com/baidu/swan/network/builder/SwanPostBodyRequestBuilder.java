package com.baidu.swan.network.builder;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.PostBodyRequest;
import com.baidu.swan.network.SwanNetworkRuntime;

/**
 * Builder class for build POST body request.
 */
public class SwanPostBodyRequestBuilder extends PostBodyRequest.PostBodyRequestBuilder {

    /**
     * Constructor with HttpManager.
     *
     * @param httpManager http manager
     */
    public SwanPostBodyRequestBuilder(AbstractHttpManager httpManager) {
        super(httpManager);
    }

    /**
     * The host hook sees the builder before super.build. requestFrom(6) follows it and overrides
     * any source the hook set.
     */
    @Override
    public PostBodyRequest build() {
        SwanNetworkRuntime.getNetwork().onBuildRequest(httpUrl.toString(), this);
        requestFrom(6);
        return super.build();
    }

}
