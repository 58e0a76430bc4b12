/*
 * Produces a remote service object on demand; implementations may bind lazily and throw on
 * failure.
 */
package com.baidu.hybrid.servicebridge;

public interface RemoteServiceFactory<T> {
    T getRemoteService() throws Exception;
}
