/*
 * Declares a mutable record of a finished HTTP exchange: status line, protocol, headers, redirect
 * chain and per-phase times for DNS, connect, SSL and request.
 */
package com.baidu.tuan.core.dataservice.http.journal;

import java.util.List;
import java.util.Map;

public interface Summary {

    int getStatusCode();
    void setStatusCode(int val);

    long getDnsTime();
    void setDnsTime(long dnsTime);

    long getConnectTime();
    void setConnectTime(long connTime);

    long getSslTime();
    void setSslTime(long sslTime);

    long getRequestTime();
    void setRequestTime(long val);

    void setResponseTime(long val);

    /**
     * The size of the response body, as setResponseTime recorded it.
     */
    long getContentLength();

    Map<String,String> getHeaders();
    /**
     * Adds one entry to the map that getHeaders returns.
     */
    void putHeader(String name,String value);

    List<String> getRedirectUrls();
    void setRedirectUrls(List<String> val);

    String getProtocol();
    void setProtocol(String val);

    String getStatusMessage();
    void setStatusMessage(String val);
}
