/*
 * Subclass of Volley's BasicNetwork that only hands the given HTTP stack to its parent. All
 * behaviour comes from BasicNetwork.
 */
package com.baidu.commonkit.httprequester.internal.volleyplugin;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

/**
 * Volley's network over the requester's HTTP stack: it runs each request through the stack and
 * turns the response into a NetworkResponse, retrying by the request's retry policy.
 */
public class VolleyNetwork extends BasicNetwork {

    public VolleyNetwork(HttpStack httpStack) {
        super(httpStack);
    }
}
