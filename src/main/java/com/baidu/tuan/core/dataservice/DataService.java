/*
 * Generic over request and response, so each service fixes what it sends and what its handler gets
 * back.
 */
package com.baidu.tuan.core.dataservice;

/**
 * Runs requests: exec in the background with a handler, execSync on the calling thread; abort
 * stops a request the handler started.
 */
public interface DataService<T extends Request, R extends Response> {
    void exec(T request, RequestHandler<T, R> handler);

    R execSync(T request);

    void abort(T request, RequestHandler<T, R> handler, boolean cancelIfRunning);
}
