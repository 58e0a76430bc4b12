/*
 * Wraps one HttpRequest in an OkHttp Call and runs it either synchronously through execute or
 * asynchronously through enqueue. Along the way it reports start time, end time, network type and
 * failures to the request's two optional statistics objects. The constructor takes the client and
 * request handler from the request and builds the Call at once, deriving a per-request client only
 * when the request carries non-default settings. Before each run a pre-check enforces wifi-only
 * and runs the request handler. Results are then checked for error status codes, parsed by the
 * callback, and delivered either directly or through a Handler.
 */
package com.baidu.searchbox.http.request;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.searchbox.http.Cancelable;
import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.HttpRuntime;
import com.baidu.searchbox.http.IHttpDns;
import com.baidu.searchbox.http.RequestHandler;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.callback.StatResponseCallback;
import com.baidu.searchbox.http.cookie.CookieJarImpl;
import com.baidu.searchbox.http.interceptor.LogInterceptor;
import com.baidu.searchbox.http.interceptor.ParamInterceptor;
import com.baidu.searchbox.http.response.ResponseException;
import com.baidu.searchbox.http.response.StatusCodeException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall implements Cancelable {

    private static final String TAG = "RequestCall";

    /**
     * Created once in configureCall and shared by cancel, execute and enqueue; an OkHttp Call can
     * be executed or enqueued only once.
     */
    private Call call;
    private OkHttpClient client;

    private HttpRequest request;
    private Handler handler;
    private RequestHandler requestHandler;

    /**
     * Package-level bridges that let RequestCallStatCallback reach the private stat dispatch
     * methods.
     */
    static void notifyStatFailure(RequestCall requestCall, Handler handler, StatResponseCallback callback, Exception e) {
        requestCall.dispatchStatFailure(handler, callback, e);
    }

    static void notifyStatResponse(RequestCall requestCall, Handler handler, StatResponseCallback callback, Response response) {
        requestCall.dispatchStatResponse(handler, callback, response);
    }

    public RequestCall(HttpRequest request) {
        this.request = request;
        //1.获取默认的client
        client = request.okHttpClient;
        //默认的回调Handler
        handler = request.handler;
        //获取默认的请求处理器
        requestHandler = request.requestHandler;
        //构造call
        configureCall();
    }

    /**
     * True when any per-request option is set: a stats object, a positive timeout, interceptor
     * params, retry or either redirect flag turned off, a log tag, a cookie manager or a proxy.
     * Timeouts of zero or below count as unset.
     */
    private boolean hasCustomConfig() {
        if (request.networkStat != null
                || request.requestNetStat != null
                || request.connectionTimeout > 0
                || request.writeTimeout > 0
                || request.readTimeout > 0
                || request.interceptorParams != null
                || request.enableRetry == false
                || !TextUtils.isEmpty(request.logTag)
                || request.cookieManager != null
                || request.proxy != null
                || request.followRedirects == false
                || request.followSslRedirects == false
                ) {
            return true;
        }
        return false;
    }

    /**
     * The OkHttp request is built before the client is chosen, so it is the same whether the
     * shared client or a derived one runs it.
     */
    private void configureCall() {
        //构造request
        Request newRequest = request.buildOkRequest();
        // newBuilder derives a client that shares the base client's pools and dispatcher, so the
        // options set below never change the shared client.
        if (hasCustomConfig()) {
            //2.构造OkhttpClient.Builder,在HttpManager设置的Interceptor基础上增加Interceptor
            OkHttpClient.Builder newBuilder = client.newBuilder();

            //需要统计时，设置运行时提供的DNS
            if ((request.networkStat != null || request.requestNetStat != null)
                    && HttpRuntime.getHttpContext() != null) {
                // Runtime DNS is consulted only when statistics are wanted and a runtime context
                // exists.
                IHttpDns httpDns = HttpRuntime.getHttpContext().getDns(request);
                // For requests that need isolation, the DNS is flagged as isolated and the
                // manager's separate connection pool replaces the shared one.
                if (HttpRuntime.getHttpContext().needIsolatedPool(request)) {
                    if (httpDns != null) {
                        httpDns.setIsolated(true);
                    }
                    //使用单独的connectionPool
                    newBuilder.connectionPool(request.httpManager.getIsolatedConnectionPool());
                }
                // The runtime DNS is installed only if it also implements OkHttp's Dns interface.
                if(httpDns != null && httpDns instanceof Dns) {
                    newBuilder.dns((Dns) httpDns);
                }
            }

            //connectTimeout
            if (request.connectionTimeout > 0) {
                // Timeouts are in milliseconds, e.g. connectionTimeout 5000 gives a 5 second
                // connect timeout.
                newBuilder.connectTimeout(request.connectionTimeout, TimeUnit.MILLISECONDS);
            }
            //readTimeout
            if (request.readTimeout > 0) {
                newBuilder.readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);
            }
            //writeTimeout
            if (request.writeTimeout > 0) {
                newBuilder.writeTimeout(request.writeTimeout, TimeUnit.MILLISECONDS);
            }
            //ParamInterceptor
            if (request.interceptorParams != null) {
                // Added as an application interceptor on the derived client only.
                newBuilder.addInterceptor(new ParamInterceptor(request.interceptorParams));
            }

            //关闭连接失败重试
            if (!request.enableRetry) {
                // Turns off OkHttp's retry on connection failure, which is on by default.
                newBuilder.retryOnConnectionFailure(false);
            }

            //自定义的日志拦截
            if(!TextUtils.isEmpty(request.logTag)) {
                // Added as a network interceptor, so it sees each network exchange, including
                // redirect hops.
                newBuilder.addNetworkInterceptor(new LogInterceptor(request.logTag,request.logLevel));
            }
            //cookieJar
            if (request.cookieManager != null) {
                // Cookies for this call go through the request's cookie manager instead of the
                // base client's jar.
                newBuilder.cookieJar(new CookieJarImpl(request.cookieManager));
            }
            //proxy
            if (request.proxy != null) {
                newBuilder.proxy(request.proxy);
            }
            //followRedirect
            if (!(request.followSslRedirects && request.followRedirects)) {
                // Only reached when at least one flag is false, and then both are written. For
                // example, followRedirects true with followSslRedirects false keeps plain
                // redirects but stops redirects that switch between HTTP and HTTPS.
                newBuilder.followRedirects(request.followRedirects).followSslRedirects(request.followSslRedirects);
            }

            //newCall
            call = newBuilder.build().newCall(newRequest);
        } else {
            call = client.newCall(newRequest);
        }
    }

    @Override
    public void cancel() {
        // Cancels the single Call; an enqueued call then reports through onFailure.
        call.cancel();
    }

    private void checkWifiOnly() throws IOException {
        // Thrown before the Call runs, so a wifi-only request never reaches the network over
        // another connection type.
        if (request.wifiOnly == true && request.httpManager.isWifiConnected() == false) {
            throw new IOException(" only allow wifi connected");
        }
    }

    //Check preConditions
    private void preCheck() throws IOException {
        //network just wifi
        checkWifiOnly();

        //others interceptors
        if (requestHandler != null) {
            // Runs after the wifi check, so a wifi failure skips the handler.
            requestHandler.handleRequest();
        }
    }

    /**
     * The start is recorded before the pre-check, so pre-check failures are also timed and
     * reported. Responses with error status codes are still returned, because checkStatusCode only
     * records them.
     */
    public Response execute() throws IOException {
        //record request start
        recordStart();

        Response response = null;
        try {
            preCheck();//handle preCheck exception
            response = call.execute();
            if (response != null) {
                checkStatusCode(request.okRequest, response.code(), response.message());
            }
            return response;
         } catch (IOException e) {
            IOException toIO = e;
            // Unless raw exceptions are enabled, the caller and requestNetStat get the wrapped
            // exception, while networkStat still receives the original.
            if (request.httpManager.isRawExceptionEnabled() == false) {//包装异常
                toIO = ResponseException.wrapException(e);
            }
            if (request.networkStat != null) {
                request.networkStat.onException(request.okRequest, e);
            }
            if (request.requestNetStat != null) {
                request.requestNetStat.exception = toIO;
            }
            throw toIO;
        } catch (NullPointerException e) {
             if (request.networkStat != null) {
                 request.networkStat.onException(request.okRequest, e);
             }
             if (request.requestNetStat != null) {
                 request.requestNetStat.exception = e;
             }
            throw e;
        } finally {
            // The finally block runs on success and on both failure paths, so the end time and
            // network type are recorded for every outcome.
            long timstamp = System.currentTimeMillis();
            if (request.networkStat != null) {
                request.networkStat.onFinish(request.okRequest, timstamp);
            }
            if (request.requestNetStat != null) {
                request.requestNetStat.endTs = timstamp;
                request.requestNetStat.netType = request.httpManager.getNetType();
            }
        }
    }

    public <T> Cancelable enqueue(ResponseCallback<T> callback) {
        // Passes a null Handler, so callbacks run on OkHttp's callback thread, or on the calling
        // thread if the pre-check fails.
        return enqueue(null, callback);
    }

    /**
     * A pre-check failure is delivered to the callback synchronously and the Call is never
     * enqueued. In both cases this object is returned so the caller can cancel.
     */
    public <T> Cancelable enqueue(final Handler handler, final ResponseCallback<T> callback) {
        recordStart();
        try {
            preCheck();
        } catch (IOException e) {
            dispatchFailure(handler, callback, e);
            return this;
        }

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                dispatchFailure(handler, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                dispatchResponse(handler, callback, response);
            }
        });

        return this;
    }

    /**
     * networkStat gets the original exception plus a finish time, while requestNetStat is not
     * updated on this path. The callback receives the wrapped form, posted to the handler when one
     * is given.
     */
    private void dispatchFailure(Handler handler, final ResponseCallback callback, Exception exception) {
        Exception toException  = exception;
        if (request.httpManager.isRawExceptionEnabled() == false) {//包装异常
            toException = ResponseException.wrapException(exception);
        }
        if (request.networkStat != null) {
            long timstamp = System.currentTimeMillis();
            request.networkStat.onException(request.okRequest, exception);
            request.networkStat.onFinish(request.okRequest, timstamp);
        }
        if (callback != null) {
            if (handler != null) {
                final Exception error = toException;
                handler.post(new Runnable() {
                    public void run() {
                        callback.onFail(error);
                    }
                });
            } else {
                callback.onFail(toException);
            }
        }
    }

    /**
     * Stat variant of dispatchFailure: it also fills requestNetStat with the exception, end time
     * and network type. The manager's network info is copied only when none is stored yet.
     */
    private void dispatchStatFailure(Handler handler, final StatResponseCallback callback, Exception exception) {
        long timstamp = System.currentTimeMillis();
        Exception toException = exception;
        if (request.httpManager.isRawExceptionEnabled() == false) {//包装异常
            toException = ResponseException.wrapException(exception);
        }
        if (request.networkStat != null) {
            request.networkStat.onException(request.okRequest, exception);
            request.networkStat.onFinish(request.okRequest, timstamp);
        }
        if (request.requestNetStat != null) {
            request.requestNetStat.exception = toException;
            request.requestNetStat.endTs = timstamp;
            request.requestNetStat.netType = request.httpManager.getNetType();
            if(TextUtils.isEmpty(request.requestNetStat.netInfo) && !TextUtils.isEmpty(HttpManager.getNetInfo())) {
                request.requestNetStat.netInfo = HttpManager.getNetInfo();
            }
        }
        if (callback != null) {
            if (handler != null) {
                final Exception error = toException;
                handler.post(new Runnable() {
                    public void run() {
                        callback.onFail(error);
                    }
                });
            } else {
                callback.onFail(toException);
            }
        }
    }

    /**
     * Records the finish time first, then checks the status code and parses. Any exception from
     * these steps, including one thrown by parseResponse, is routed to dispatchStatFailure.
     */
    private <T> void dispatchStatResponse(Handler handler, final StatResponseCallback<T> callback, final Response response) {
        try {
            long timstamp1 = System.currentTimeMillis();
            if (request.networkStat != null) {
                request.networkStat.onFinish(request.okRequest, timstamp1);
            }

            if (request.requestNetStat != null) {
                request.requestNetStat.endTs = timstamp1;
                request.requestNetStat.netType = request.httpManager.getNetType();
            }

            if (response != null) {
                checkStatusCode(request.okRequest, response.code(), response.message());
            }

            if (callback != null) {
                // Parsing runs on the current thread before posting, and only delivery goes
                // through the handler. A null result is reported as an IOException instead of a
                // success.
                final T result = callback.parseResponse(response, response.code(), request.requestNetStat);
                if (handler != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            if (result != null) {
                                callback.onSuccess(result, response.code());
                            } else {
                                callback.onFail(new IOException("parse response return null"));
                            }
                        }
                    });
                } else {
                    if (result != null) {
                        callback.onSuccess(result, response.code());
                    } else {
                        callback.onFail(new IOException("parse response return null"));
                    }
                }
            }
        } catch (Exception e) {
            dispatchStatFailure(handler, callback, e);
        }
    }

    /**
     * Same flow as dispatchStatResponse but without requestNetStat; failures go to
     * dispatchFailure.
     */
    private <T> void dispatchResponse(final Handler handler, final ResponseCallback<T> callback, final Response response) {
        try {
            if (request.networkStat != null) {
                long timstamp1 = System.currentTimeMillis();
                request.networkStat.onFinish(request.okRequest, timstamp1);
            }
            if (response != null) {
                checkStatusCode(request.okRequest, response.code(), response.message());
            }
            if (callback != null) {
                final T result = callback.parseResponse(response, response.code());
                if (handler != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            if (result != null) {
                                callback.onSuccess(result, response.code());
                            } else {
                                callback.onFail(new IOException("parse response return null"));
                            }
                        }
                    });
                } else {
                    if (result != null) {
                        callback.onSuccess(result, response.code());
                    } else {
                        callback.onFail(new IOException("parse response return null"));
                    }
                }
            }
        } catch (Exception e) {
            dispatchFailure(handler, callback, e);
        }
    }

    /**
     * One timestamp feeds both stats objects so their start times match, and the same engine value
     * 2 is written to both.
     */
    private void recordStart() {
        long time = System.currentTimeMillis();
        if (request.networkStat != null) {
            request.networkStat.onStart(request.okRequest, time);
            request.networkStat.setNetEngine(request.okRequest, 2);
        }
        if (request.requestNetStat != null) {
            request.requestNetStat.startTs = time;
            request.requestNetStat.netEngine = 2;
            request.requestNetStat.from = request.requestFrom;
            request.requestNetStat.subFrom = request.getSubFrom();
            request.requestNetStat.extraInfo = request.getExtraInfo();
        }
    }

    /**
     * The parameter shadows the field: request is the OkHttp request and this.request is the
     * wrapped HttpRequest. An error status is recorded in the stats but not thrown, so the
     * response still reaches the caller or callback. A null OkHttp request skips the check, and
     * any Throwable raised while recording is swallowed.
     */
    private void checkStatusCode(Request request, int code, String msg) {
        if (request == null) {
            return;
        }
        if (StatusCodeException.isErrorCode(code)) {
            String content = String.format("Server statusCode Error; statusCode=%s; response.message=%s", code, msg);
            StatusCodeException exception = new StatusCodeException(content);
            try {
                if (this.request.networkStat != null) {
                    this.request.networkStat.onException(request, exception);
                }
                if (this.request.requestNetStat != null) {
                    this.request.requestNetStat.exception = exception;
                }
                this.request.requestNetStat.netType = this.request.httpManager.getNetType();
            } catch (Throwable th) {
            }
        }
    }

}
