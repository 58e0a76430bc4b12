/*
 * Abstract bridge whose single static instance performs operations on the client, headers,
 * connection specs, the connection pool and connections for internal code. ConnectionSpecSelector,
 * for example, calls applyConnectionSpec through it.
 */
package com.baidu.ultranet.internal;

import com.baidu.ultranet.Address;
import com.baidu.ultranet.ConnectionPool;
import com.baidu.ultranet.ConnectionSpec;
import com.baidu.ultranet.Headers;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.internal.http.StreamAllocation;
import com.baidu.ultranet.internal.io.RealConnection;

import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;

public abstract class Internal {
  /**
   * Named after OkHttpClient, so log configuration aimed at that class also covers this logger.
   */
  public static final Logger logger = Logger.getLogger(OkHttpClient.class.getName());

  /**
   * Null until some code assigns an implementation. Callers such as ConnectionSpecSelector
   * dereference it directly, so it must be set before they run.
   */
  public static Internal instance;

  public abstract InternalCache getInternalCache(OkHttpClient client);

  public abstract void addLenient(Headers.Builder builder, String line);

  public abstract void applyConnectionSpec(ConnectionSpec spec, SSLSocket sslSocket, boolean isFallback);

  public abstract RouteDatabase getRouteDatabase(ConnectionPool connectionPool);

  public abstract boolean connectionBecameIdle(ConnectionPool pool, RealConnection connection);

  public abstract RealConnection getConnection(ConnectionPool pool, Address address, StreamAllocation streamAllocation);

  public abstract void putConnection(ConnectionPool pool, RealConnection connection);

}
