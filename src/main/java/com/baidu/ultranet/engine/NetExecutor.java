/*
 * Interface for an engine that runs a call's request: execute returns the response or throws an
 * IOException, and cancel stops the run.
 */
package com.baidu.ultranet.engine;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;

import java.io.IOException;

/**
 * Runs one request of a call on its engine; cancel() may come from another thread.
 */
public interface NetExecutor {
    Response execute(Call call, OkHttpClient client, Request request, boolean forWebSocket) throws IOException;

    void cancel();
}
