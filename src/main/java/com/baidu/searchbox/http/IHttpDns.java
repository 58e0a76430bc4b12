/*
 * Declares one switch that tells the DNS whether it serves requests that have their own pool.
 */
package com.baidu.searchbox.http;

/**
 * A DNS of the host app for requests with statistics; an isolated one serves requests that get
 * a connection pool of their own.
 */
public interface IHttpDns {
    void setIsolated(boolean isolated);
}
