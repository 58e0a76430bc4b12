package com.baidu.hybrid.provider.monitor.models;

/**
 * A page's network request, as the landing statistics report it; postbody is set for POST only.
 */
public class RequestData {

    public String url;
    public String postbody;
}
