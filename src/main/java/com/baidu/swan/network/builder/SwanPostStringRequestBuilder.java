/*
 * Builds POST requests with a string body. The URL and this builder go to
 * ISwanNetwork.onBuildRequest, and requestFrom is set to 6, before the base build.
 */
package com.baidu.swan.network.builder;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;
import com.baidu.searchbox.http.request.PostStringRequest;
import com.baidu.swan.network.SwanNetworkRuntime;

/**
 * Builder class for build POST string request.
 */
public class SwanPostStringRequestBuilder extends PostStringRequest.PostStringRequestBuilder {

    /**
     * Constructor with HttpManager.
     *
     * @param httpManager http manager
     */
    public SwanPostStringRequestBuilder(AbstractHttpManager httpManager) {
        super(httpManager);
    }

    @Override
    public HttpRequest build() {
        // The hook can still edit headers or other builder state, because nothing has been built
        // yet.
        SwanNetworkRuntime.getNetwork().onBuildRequest(httpUrl.toString(), this);
        // Overrides any requestFrom set earlier, including one from the hook or from
        // SwanHttpManager.applyConfig.
        requestFrom(6);
        return super.build();
    }

}
