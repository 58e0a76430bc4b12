/*
 * Runs one request as a CronetCall on the ServiceHolder's service, waits for the response, and
 * records the retry count and the Content-Encoding header in the request's journal. Most failures
 * leave as EngineException or are rethrown unchanged; only a CronetRequestException can lead to a
 * fresh attempt. cancel() sets a flag the loop checks and cancels the call in flight.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.RemoteException;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.Log;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.engine.NetExecutor;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.service.ServiceHolder;
import com.baidu.ultranet.utils.CancelException;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.EngineInitializingException;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class CronetExecutor implements NetExecutor {

    /**
     * Volatile so a cancel() from another thread is seen by the loop condition.
     */
    private volatile boolean canceled;
    /**
     * The call in flight, replaced on each retry; cancel() copies it to a local because a retry
     * may swap or null it.
     */
    private CronetCall request;

    @Override
    public final Response execute(Call call, OkHttpClient okHttpClient, Request request, boolean forWebSocket) throws IOException {
        ServiceHolder holder = ServiceHolder.getInstance();
        if (holder == null) {
            throw new EngineException("UltraNet not available..");
        } else if (holder.getService() == null) {
            throw new EngineException("UltraNetBridge not available..");
        }
        this.request = new CronetCall(okHttpClient, request, holder.getService());
        int retryCount = 0;
        // The loop repeats only after a retry; a successful pass returns, and cancellation before
        // an attempt ends in the IOException below.
        while (!canceled && !call.isCanceled()) {
            try {
                this.request.execute();
                this.request.awaitResponse();
            } catch (EngineException e) {
                throw e;
            } catch (RemoteException e) {
                throw new EngineException(e.getMessage());
            } catch (EngineInitializingException e) {
                throw e;
            } catch (SocketTimeoutException e) {
                throw e;
            } catch (CancelException e) {
                throw e;
            } catch (NonEngineException e) {
                throw e;
            } catch (com.baidu.ultranet.engine.cronet.CronetRequestException e) {
                // At most two retries: each one builds a replacement via retryCall, disables
                // retention on it and counts it, and a null replacement ends retrying. For
                // example, a third failure with retryCount at 2 falls through to the throw.
                if (retryCount < 2 && !canceled && !call.isCanceled()) {
                    CronetCall retry = this.request.retryCall(e);
                    this.request = retry;
                    if (retry != null) {
                        retry.disableRetention();
                        if (Log.isLoggable(android.util.Log.VERBOSE))
                            Log.v("ultranet_cronet_executor", "disable 0-rtt and retry for " + e.getMessage());
                        retryCount++;
                        continue;
                    }
                }
                // Error code 0 is wrapped as EngineException; any other code is rethrown as is.
                if (e.getErrorCode() == 0) {
                    throw new EngineException(e.getMessage());
                } else {
                    throw e;
                }
            } catch (IOException e) {
                throw new EngineException(e.getMessage());
            }
            Response response = this.request.getResponse();
            Journal journal = request.journal();
            if (journal != null) {
                journal.setRetryCount(retryCount);
                journal.putHeader("content_encoding", response.header("Content-Encoding"));
            }
            return response;
        }

        throw new IOException("Canceled");
    }


    @Override
    public final void cancel() {
        canceled = true;
        CronetCall request = this.request;
        if (request != null) {
            request.cancel();
        }
    }
}
