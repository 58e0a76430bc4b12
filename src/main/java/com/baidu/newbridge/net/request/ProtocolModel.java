/*
 * Registry entry that ties a request class to its URL, response type and priority.
 */
package com.baidu.newbridge.net.request;

import com.android.volley.Request;

public class ProtocolModel {
    public Class requestClass;

    public Object responseType;

    public UrlModel urlModel;

    public Request.Priority priority = Request.Priority.NORMAL;
}
