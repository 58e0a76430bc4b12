/*
 * Builds DELETE requests by first passing the URL and this builder to ISwanNetwork.onBuildRequest
 * and then forcing requestFrom to 6 before the base build.
 */
package com.baidu.swan.network.builder;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.DeleteRequest;
import com.baidu.swan.network.SwanNetworkRuntime;

/**
 * Builder class for build DELETE request.
 */
public class SwanDeleteRequestBuilder extends DeleteRequest.DeleteRequestBuilder {

    /**
     * Constructor with HttpManager.
     *
     * @param httpManager http manager
     */
    public SwanDeleteRequestBuilder(AbstractHttpManager httpManager) {
        super(httpManager);
    }

    @Override
    public DeleteRequest build() {
        SwanNetworkRuntime.getNetwork().onBuildRequest(httpUrl.toString(), this);
        // Set after the hook, so the hook cannot keep a different requestFrom value.
        requestFrom(6);
        return super.build();
    }

}
