/*
 * Immutable package-private pair of a cached request and its expiry time, both fixed at
 * construction.
 */
package com.baidu.hybrid.service.resources;

/**
 * A cached resource and the wall-clock time, in ms, when it expires.
 */
class ResponseExpire {

    final BasicResourceRequest resourceRequest;
    final long expire;

    ResponseExpire(BasicResourceRequest resourceRequest, long expire) {
        this.resourceRequest = resourceRequest;
        this.expire = expire;
    }
}
