/*
 * Runs one request at most once, either on the caller's thread through execute or on the shared
 * dispatcher through the callback form. run asks a fresh EngineSelector for engines in turn and
 * hands the request to an executor made by each. It reports success or failure for each engine
 * back to the selector. cancel may come from any thread: it sets a flag the loop checks and
 * cancels whichever executor is current.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.engine.EngineSelector;
import com.baidu.ultranet.engine.NetEngine;
import com.baidu.ultranet.engine.NetExecutor;

import java.io.IOException;

/**
 * A call of the client: its request runs on the first engine the selector offers; when an
 * engine that does not retry by itself fails, the next one gets the request.
 */
final class RealCall implements Call {

    private final OkHttpClient client;
    private final Request request;
    /**
     * Guarded by this object's lock and set by both execute paths, so a second attempt through
     * either one fails.
     */
    private boolean executed;
    private volatile boolean canceled;
    /**
     * The executor of the engine now running; cancel reads it from other threads, hence volatile.
     */
    private volatile NetExecutor executor;

    RealCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response execute() throws IOException {
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already Executed");
            executed = true;
        }
        return run();
    }

    @Override
    public Response bBL() throws IOException {
        return execute();
    }

    private Response run() throws IOException {
        // A new selector is made per run, so each call asks it for engines from the beginning.
        EngineSelector selector = new EngineSelector();
        IOException failure = null;
        while (!canceled && selector.hasNext()) {
            NetEngine engine = selector.next();
            // A null engine ends the search as if the selector were exhausted.
            if (engine == null) {
                break;
            }
            NetExecutor current = engine.createExecutor();
            // Published before executing so that a concurrent cancel reaches this executor.
            executor = current;
            try {
                Response response = current.execute(this, client, request, false);
                selector.reportSuccess(engine);
                return response;
            } catch (IOException e) {
                // Only the latest failure is kept, so when every engine fails the caller sees the
                // last one's exception.
                selector.reportFailure(engine);
                failure = e;
                // A failing engine that reports itself retryable ends the search and its exception
                // is thrown; only a non-retryable engine's failure passes the request on to the
                // next.
                if (engine.isRetryable()) {
                    break;
                }
            }
        }
        // A cancel, even one after an engine failed, is reported as "Canceled" instead of the
        // engine's exception.
        if (canceled) {
            throw new IOException("Canceled");
        }
        // When no engine was tried at all, a generic IOException is thrown.
        throw failure != null ? failure : new IOException("no network engine available");
    }

    @Override
    public void a(final Callback responseCallback) {
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already Executed");
            executed = true;
        }
        // The callback runs on the dispatcher thread, not on the caller's thread.
        client.dispatcher().execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    // Qualified so it invokes the call's run instead of this Runnable's own run
                    // method.
                    response = RealCall.this.run();
                } catch (IOException e) {
                    responseCallback.a(RealCall.this, e);
                    return;
                }
                try {
                    responseCallback.a(RealCall.this, response);
                } catch (IOException e) {
                    // An IOException thrown by the success callback is only logged; the failure
                    // callback is not invoked for it.
                    Log.w("ultranet", "callback failed for " + request.url(), e);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // The flag is set first so that, when no executor has been published yet, the loop still
        // stops before trying the next engine.
        canceled = true;
        NetExecutor current = executor;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
