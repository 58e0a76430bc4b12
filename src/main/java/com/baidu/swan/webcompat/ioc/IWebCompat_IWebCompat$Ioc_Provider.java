package com.baidu.swan.webcompat.ioc;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.baidu.pyramid.annotation.component.Provider;
import com.baidu.swan.network.SwanNetworkRuntime;

import kotlin.jvm.functions.Function1;

/**
 * Provides the IWebCompat the host registers for the web compatibility hooks: requests go to the
 * network unchanged, urls are not rewritten, and the user agent is the host's.
 */
public class IWebCompat_IWebCompat$Ioc_Provider implements Provider<IWebCompat> {

    @Override
    public IWebCompat get() {
        return new IWebCompat() {
            @Override
            public WebResourceResponse shouldInterceptRequest(Uri url) {
                return null;
            }

            @Override
            public String rewriteUrl(String url) {
                return url;
            }

            @Override
            public <Target> Target transformResponse(WebResourceResponse response,
                    Function1<? super WebResourceResponse, ? extends Target> transform) {
                return response == null ? null : transform.invoke(response);
            }

            @Override
            public String getUserAgent() {
                return SwanNetworkRuntime.getNetwork().getUserAgent();
            }
        };
    }
}
