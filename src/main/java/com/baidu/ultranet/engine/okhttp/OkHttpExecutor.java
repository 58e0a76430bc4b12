/*
 * Runs one request on HttpEngine instances, sending it, reading the response and following
 * follow-up requests until a final response arrives. Failures go to HttpEngine.recover, and any
 * replacement engine it returns is tried again. Each follow-up builds a new engine that reuses the
 * stream allocation when the connection matches. The recovery count, the follow-up URLs and the
 * last Content-Encoding are written to the request's journal whatever the outcome.
 */
package com.baidu.ultranet.engine.okhttp;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.engine.NetExecutor;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.internal.http.HttpEngine;
import com.baidu.ultranet.internal.http.RequestException;
import com.baidu.ultranet.internal.http.RouteException;
import com.baidu.ultranet.internal.http.StreamAllocation;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

public final class OkHttpExecutor implements NetExecutor {

    private volatile boolean canceled;
    /**
     * Follow-up URLs in order; created on the first follow-up, so it stays null for a request with
     * none.
     */
    private List<String> redirectUrls;
    /**
     * Current engine; replaced on each recovery and each follow-up, and read by cancel() to stop
     * it.
     */
    private HttpEngine engine;

    @Override
    public final Response execute(Call call, OkHttpClient okHttpClient, Request request, boolean forWebSocket) throws IOException {
        engine = new HttpEngine(okHttpClient, request, false, false, forWebSocket, null,
                null, null);
        Journal journal = request.journal();
        int retryCount = 0;
        int followUpCount = 0;
        Response response = null;
        try {
            while (!canceled && !call.isCanceled()) {
                // Stays true unless the response was read or a recovery engine was adopted, so the
                // finally block releases the allocation whenever an exception leaves this attempt.
                boolean releaseConnection = true;
                try {
                    try {
                        engine.sendRequest();
                        engine.readResponse();
                        releaseConnection = false;
                    } catch (RequestException e) {
                        // Give up.
                        throw e.getCause();
                    } catch (RouteException e) {
                        // The attempt to connect via a route failed; try to recover.
                        HttpEngine retryEngine = engine.recover(e.getLastConnectException(), null);
                        if (retryEngine != null) {
                            releaseConnection = false;
                            engine = retryEngine;
                            retryCount++;
                            continue;
                        }
                        // All attempts have failed.
                        throw e.getLastConnectException();
                    } catch (IOException e) {
                        // An attempt to communicate with a server failed; try to recover.
                        HttpEngine retryEngine = engine.recover(e, null);
                        if (retryEngine != null) {
                            releaseConnection = false;
                            engine = retryEngine;
                            retryCount++;
                            continue;
                        }
                        // All attempts have failed.
                        throw e;
                    }
                    response = engine.getResponse();
                    Request followUp = engine.followUpRequest();
                    // No follow-up means this response is final; a WebSocket request keeps its
                    // stream allocation instead of releasing it.
                    if (followUp == null) {
                        if (!forWebSocket) {
                            engine.releaseStreamAllocation();
                        }
                        return response;
                    } else {
                        if (redirectUrls == null) {
                            redirectUrls = new ArrayList<String>(2);
                        }
                        redirectUrls.add(followUp.url().toString());
                    }

                    StreamAllocation allocation = engine.close();

                    // The pre-increment counts this follow-up, so the 21st exceeds MAX_FOLLOW_UPS
                    // and throws after releasing the allocation.
                    if (++followUpCount > MAX_FOLLOW_UPS) {
                        allocation.release();
                        throw new ProtocolException("Too many follow-up requests: " + followUpCount);
                    }

                    // A follow-up to another connection releases the old allocation and passes
                    // null, so the new engine gets its own; otherwise the allocation is reused.
                    if (!engine.sameConnection(followUp.url())) {
                        allocation.release();
                        allocation = null;
                    }

                    request = followUp;
                    engine = new HttpEngine(okHttpClient, request, false, false, forWebSocket, allocation, null, response);
                } finally {
                    if (releaseConnection) {
                        engine.close().release();
                    }
                }
            }
            // Reached only on cancellation; releases the current engine's allocation before
            // failing.
            engine.releaseStreamAllocation();
            throw new IOException("Canceled");
        } finally {
            // Runs on success, failure and cancellation alike. retryCount counts recoveries across
            // all hops, and the header comes from the last response read, which is a follow-up's
            // source when the limit was hit.
            if (journal != null) {
                journal.setRetryCount(retryCount);
                journal.setAddresses(redirectUrls);
                if (response != null) {
                    journal.putHeader("content_encoding", response.header("Content-Encoding"));
                }
            }
        }
    }

    @Override
    public final void cancel() {
        canceled = true;
        HttpEngine engine = this.engine;
        if (engine != null) {
            engine.cancel();
        }
    }

    private static final int MAX_FOLLOW_UPS = 20;
}
