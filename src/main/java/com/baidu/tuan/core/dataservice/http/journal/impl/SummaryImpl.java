/*
 * Holds the outcome of one HTTP exchange in plain fields that callers fill in afterwards. Numbers
 * start at zero and object fields at null until set. Headers and redirect URLs are handled
 * differently: the header map is created on first use, and the redirect list is copied on write.
 */
package com.baidu.tuan.core.dataservice.http.journal.impl;

import com.baidu.tuan.core.dataservice.http.journal.Summary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryImpl implements Summary {

    private long dnsTime;
    private long connectTime;
    private long sslTime;
    private long requestTime;
    private long responseTime;
    /**
     * Null until putHeader is first called, so getHeaders returns null for a summary with no
     * headers and otherwise returns this live map.
     */
    private Map<String,String> headers;
    private List<String> redirectUrls;
    private String statusMessage;
    private String protocol;
    private int statusCode;

    @Override public int getStatusCode() {
        return statusCode;
    }

    @Override public void setStatusCode(int val) {
        statusCode = val;
    }

    @Override public long getDnsTime() {
        return dnsTime;
    }

    @Override public void setDnsTime(long val) {
        dnsTime = val;
    }

    @Override public long getConnectTime() {
        return connectTime;
    }

    @Override public void setConnectTime(long val) {
        connectTime = val;
    }

    @Override public long getSslTime() {
        return sslTime;
    }

    @Override public void setSslTime(long val) {
        sslTime = val;
    }

    @Override public long getRequestTime() {
        return requestTime;
    }

    @Override public void setRequestTime(long val) {
        requestTime = val;
    }

    @Override public void setResponseTime(long val) {
        responseTime = val;
    }

    @Override public long getContentLength() {
        return responseTime;
    }

    @Override public String getProtocol() {
        return protocol;
    }

    @Override public void setProtocol(String val) {
        protocol = val;
    }

    @Override public void putHeader(String name,String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }

        // A repeated name replaces the earlier value, since keys in a HashMap are unique.
        headers.put(name, value);
    }

    @Override public Map<String,String> getHeaders() {
        return headers;
    }

    @Override
    public List<String> getRedirectUrls() {
        return redirectUrls;
    }

    @Override
    public void setRedirectUrls(List<String> list) {
        // A null or empty list is ignored and leaves any earlier list in place. Otherwise a copy
        // is kept, so later changes to the caller's list do not show here.
        if (list != null && !list.isEmpty()) {
            redirectUrls = new ArrayList<String>(list);
        }
    }

    @Override
    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public void setStatusMessage(String val) {
        statusMessage = val;
    }
}
