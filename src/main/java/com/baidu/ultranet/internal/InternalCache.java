/*
 * Contract for a response cache keyed by Request: get, put (which returns a CacheRequest), remove
 * and update entries. It also has two calls that report a conditional hit and the chosen
 * CacheStrategy.
 */
package com.baidu.ultranet.internal;

import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.internal.http.CacheRequest;
import com.baidu.ultranet.internal.http.CacheStrategy;

import java.io.IOException;

public interface InternalCache {
  Response get(Request request) throws IOException;

  CacheRequest put(Response response) throws IOException;

  void remove(Request request) throws IOException;

  void update(Response cached, Response network) throws IOException;

  void trackConditionalCacheHit();

  void trackResponse(CacheStrategy cacheStrategy);
}
