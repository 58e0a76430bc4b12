/*
 * Runs HTTP requests either asynchronously on a supplied executor or synchronously on the calling
 * thread. Each request is wrapped in a Task whose client hooks borrow an HttpClient from a small
 * idle pool and return it afterwards. runningTasks maps each in-flight request to its task, which
 * blocks double queuing, lets cancel find the task, and lets a task deliver its response only
 * while it still owns its entry. A static block wraps the shared SSL factory's hostname verifier
 * once, affecting every client that registers that factory for https.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import android.content.Context;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.dataservice.http.ssl.DNSProxyCompatX509HostnameVerifier;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.Log;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.apache.http.HttpException;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class DefaultHttpService implements HttpService {

    /**
     * A client that is also its own request interceptor, built with the outer service's
     * createParams, which runs inside the super constructor call.
     */
    public class MyHttpClient extends DefaultHttpClient implements HttpRequestInterceptor {

        public MyHttpClient() {
            super(createParams());
            this.addRequestInterceptor(this);
        }

        @Override
        public void process(org.apache.http.HttpRequest request, HttpContext context)
                throws HttpException, IOException {
            // An Accept-Encoding header already set by the caller is kept; gzip is only the
            // fallback.
            if (!request.containsHeader("Accept-Encoding")) {
                request.addHeader("Accept-Encoding", "gzip");
            }
        }
    }

    public class Task extends HttpClientTask {

        public Task(HttpService service, HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
            super(service, request, handler);
        }

        public Task(HttpService service, HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler,
                RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
            super(service, request, handler, interceptor);
        }

        @Override
        protected void releaseClient(HttpClient client) {
            recycleClient(client);
        }

        @Override
        protected HttpClient createClient() {
            return obtainClient();
        }


        @Override
        protected void onResponseReceived(HttpResponse response) {
            // remove(request, this) succeeds only if the map still points at this task. If cancel
            // already removed it, the response is dropped, so the handler is not called after a
            // cancel.
            if (runningTasks.remove(request, this)) {
                super.onResponseReceived(response);
            }
        }
    }

    /**
     * Wraps the default HTTPS hostname verifier so that it stays compatible with DNS proxies.
     */
    static {
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        X509HostnameVerifier verifier = sf.getHostnameVerifier();
        X509HostnameVerifier proxiedVerifier = new DNSProxyCompatX509HostnameVerifier(verifier);
        // getSocketFactory returns a process-wide shared instance, so this replaces the verifier
        // for every user of that factory, including the https scheme registered in obtainClient.
        sf.setHostnameVerifier(proxiedVerifier);
    }

    protected NetworkInfoHelper networkInfo;
    private Context context;
    /**
     * Idle clients awaiting reuse; a concurrent queue because tasks return clients from executor
     * threads.
     */
    private final ConcurrentLinkedQueue<HttpClient> clientPool = new ConcurrentLinkedQueue<HttpClient>();
    protected Executor executor;
    /**
     * Keyed by the request object through its equals and hashCode.
     */
    private final ConcurrentHashMap<HttpRequest, Task> runningTasks = new ConcurrentHashMap<HttpRequest, Task>();

    public DefaultHttpService(Context context, Executor executor) {
        this.context = context;
        this.executor = executor;
        this.networkInfo = new NetworkInfoHelper(context);
    }

    protected Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler,
            RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        return new Task(this, request, handler, interceptor);

    }

    public void enqueue(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        execute(request, handler, null);
    }

    @Override
    public void execute(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler,
            RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        Task task = createTask(request, handler, interceptor);
        // putIfAbsent claims the request atomically. If a task already holds it, the new task
        // never runs and its handler is never called; only a log line records it.
        Task old = runningTasks.putIfAbsent(request, task);
        if (old == null) {
            task.execute(this.executor, new Void[0]);
        } else {
            Log.e("http", "cannot exec duplicate request (same instance)");
        }
    }

    @Override
    public NetworkInfoHelper getNetworkInfoHelper() {
        return this.networkInfo;
    }

    public HttpResponse executeSync(HttpRequest request) {
        // Runs on the caller's thread without registering in runningTasks, so there is no
        // duplicate check and cancel cannot reach it.
        return createTask(request, null, null).runTask();
    }

    /**
     * abort, exec and execSync only delegate, so overriding cancel, enqueue or executeSync also
     * changes these entry points.
     */
    @Override
    public void abort(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler, boolean interrupt) {
        cancel(req, handler, interrupt);
    }

    @Override
    public void exec(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler) {
        enqueue(req, handler);
    }

    @Override
    public HttpResponse execSync(HttpRequest req) {
        return executeSync(req);
    }

    public void cancel(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, boolean interrupt) {
        Task task = runningTasks.get(request);
        // The handler is compared by identity. A cancel that passes a different handler object, or
        // names a request that is not running, does nothing.
        if ((task != null) && (task.handler == handler)) {
            // The entry is removed before cancelling, so a response racing with the cancel fails
            // the check in onResponseReceived.
            runningTasks.remove(request, task);
            task.cancel(interrupt);
        }
    }

    protected HttpClient createClient() {
        return new DefaultHttpClient();
    }

    private HttpClient obtainClient() {
        // A pooled client is reused as is. A new one gets the https scheme on port 443 with the
        // shared factory, so the wrapped verifier applies to it.
        HttpClient result = this.clientPool.poll();
        if (result == null) {
            result = createClient();
            result.getConnectionManager().getSchemeRegistry()
                    .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        }
        return result;
    }

    private void recycleClient(HttpClient client) {
        if (client == null) {
            return;
        }
        // With four clients already idle, the returned client is not kept.
        if (this.clientPool.size() < 4) {
            this.clientPool.add(client);
            HttpParams params = client.getParams();
            if (params != null) {
                // Connect and read timeouts are reset to 30000 ms whenever a client is pooled, so
                // values changed by one request do not carry over to the next borrower.
                HttpConnectionParams.setConnectionTimeout(params, 30000);
                HttpConnectionParams.setSoTimeout(params, 30000);
            }
        }
    }

    protected HttpParams createParams() {
        HttpParams params = new BasicHttpParams();
        // HTTP/1.1 is the only setting; subclasses may override to add more.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        return params;
    }

    protected String readCookies(String url) {
        // Returns the stored cookie string for url from the cookie manager tied to the context
        // passed to the constructor.
        return BNCookieManager.getInstance(context).getCookie(url);
    }
}
