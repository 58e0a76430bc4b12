// Stand-in for the analytics SDK's JSHookAop: the hook the build puts before each WebView.loadUrl; it records the load locally, the caller loads the page itself.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

public class JSHookAop {

    public static void loadUrl(View webView, String url) {
        SensorsDataAPI.sharedInstance().track("$WebLoad", null);
    }

    public static void loadUrl(View webView, String url, Map<String, String> additionalHttpHeaders) {
        loadUrl(webView, url);
    }
}
