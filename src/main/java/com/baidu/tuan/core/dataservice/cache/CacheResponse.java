/*
 * Adds the store time to a response, so callers can compare it with now to judge age.
 */
package com.baidu.tuan.core.dataservice.cache;

import com.baidu.tuan.core.dataservice.Response;

/**
 * A cached answer: its data and when it was stored (getTime and getTimestamp both give it, in
 * milliseconds since the epoch).
 */
public interface CacheResponse extends Response {
    long getTime();

    long getTimestamp();
}
