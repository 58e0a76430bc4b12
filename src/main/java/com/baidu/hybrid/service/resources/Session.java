/*
 * Immutable package-private pair of a request and its response; both fields are final and set
 * once.
 */
package com.baidu.hybrid.service.resources;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.http.HttpResponse;

/**
 * A loaded resource waiting to be cached: the request and its response.
 */
class Session {

    final Request request;
    final HttpResponse response;

    Session(Request request, HttpResponse response) {
        this.request = request;
        this.response = response;
    }
}
