package com.baidu.hybrid.provider.monitor.models;

/**
 * A finished request with its status code and response text.
 */
public class HttpData {

    public RequestData request;
    public int code;
    public String response;
}
