package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.dataservice.RequestHandler;

/**
 * A handler of http requests, given the plain request and response types.
 */
@SuppressWarnings("rawtypes")
public interface HttpRequestHandler extends RequestHandler {
}
