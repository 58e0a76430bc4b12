/*
 * Runs HttpRequests through an OkHttpClient. exec and execute wrap a request in a Task and hand it
 * to the Dispatcher, which decides when it runs. execSync and runSync run a Task on the calling
 * thread without the dispatcher, and abort and cancel forward to Dispatcher.cancel. Each Task
 * builds its client from the shared CLIENT plus the disk cache, per-request timeouts and proxy. It
 * calls Dispatcher.finish when cancelled or answered, freeing its slot for pending work.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import android.content.Context;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.http.HttpParams;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.ultranet.Cache;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.internal.tls.OkHostnameVerifier;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

public class OkHttpService implements HttpService {
	/**
	 * Hostnames go through DNSProxyCompatHostnameVerifier, so connections made to a proxy IP are
	 * checked against the hosts mapped to it, with OkHostnameVerifier.gAZ doing each check.
	 */
	private static final HostnameVerifier OK_HOSTNAME_VERIFIER = new DNSProxyCompatHostnameVerifier(OkHostnameVerifier.gAZ);
	/**
	 * Built once; b and c each get 30 seconds, and per-request values passed to the same methods
	 * in newClientBuilder replace them.
	 */
	protected static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.b(30, TimeUnit.SECONDS)
			.c(30, TimeUnit.SECONDS)
			.a(OK_HOSTNAME_VERIFIER)
			.bCd();

	private final Context context;
	private Dispatcher dispatcher;
	protected Cache cache;
	/**
	 * Set when creating the cache throws, so getCache stops retrying and returns null for the rest
	 * of this instance's life.
	 */
	protected boolean cacheUnavailable = false;
	protected final NetworkInfoHelper networkInfo;

	@Override
	public void abort(HttpRequest request,
			RequestHandler<HttpRequest, HttpResponse> handler, boolean result) {
		cancel(request,
				handler, result);
	}

	@Override
	public void exec(HttpRequest request,
			RequestHandler<HttpRequest, HttpResponse> handler) {
		enqueue(request,
				handler);
	}

	@Override
	public HttpResponse execSync(HttpRequest request) {
		return runSync(request);
	}

	/**
	 * @param disp
	 *            使用者可以继承自HttpDispatcher, 实现更精细的请求调度 当然也可以实现自己的Dispatcher
	 */
	public OkHttpService(Context ctx, Dispatcher disp) {
		this.context = ctx;
		// A null dispatcher is replaced by an HttpDispatcher using DefaultStrategy's limit of 6
		// running tasks.
		if (disp != null) {
			this.dispatcher = disp;

		} else {
			this.dispatcher = new HttpDispatcher();
		}
		this.networkInfo = new NetworkInfoHelper(ctx);
	}

	public OkHttpService(Context ctx) {
		this(ctx, new HttpDispatcher());
	}

	protected Cache getCache() {
		if (cache == null && !cacheUnavailable) {
			try {
				File cacheDir = new File(context.getCacheDir(),
						"ultranet");
				// A plain file named ultranet would block mkdirs, so it is deleted first; 10485760
				// bytes is 10 × 1024 × 1024.
				if (cacheDir.exists()) {
					if (cacheDir.isFile()) {
						cacheDir.delete();
					}
				}
				cacheDir.mkdirs();
				cache = new Cache(cacheDir, 10485760L);// 10Mb
			} catch (Throwable e) {
				e.printStackTrace();
				cacheUnavailable = true;
			}
		}
		return cache;
	}

	protected Task newTask(HttpRequest request,
			RequestHandler<HttpRequest, HttpResponse> handler,
			RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
		return new Task(this, request, handler, interceptor);
	}

	public void enqueue(HttpRequest request,
			RequestHandler<HttpRequest, HttpResponse> callback) {
		execute(request, callback, null);
	}

	@Override
	public void execute(HttpRequest request,
			RequestHandler<HttpRequest, HttpResponse> callback,
			RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
		// The dispatcher may start the task at once or keep it pending until a slot frees.
		Task t = newTask(request, callback, interceptor);
		dispatcher.enqueue(t);
	}

	@Override
	public NetworkInfoHelper getNetworkInfoHelper() {
		return networkInfo;
	}

	/**
	 * 同步执行请求, 不经过dispatcher, 也没有handler
	 * @param request
	 * @return
	 */
	public HttpResponse runSync(HttpRequest request) {
		// Never handed to the dispatcher, so this task does not count toward runningCount or the
		// Strategy limit.
		Task t = newTask(request, null, null);
		return t.runTask();
	}

	public void cancel(HttpRequest req,
			RequestHandler<HttpRequest, HttpResponse> handler, boolean assum) {
		dispatcher.cancel(req, handler, assum);
	}

	protected String readCookies(String url) {
		return BNCookieManager.getInstance(this.context).getCookie(url);
	}

	/**
	 * Inner (non-static) class, so each task reads the enclosing service's cache, networkInfo and
	 * dispatcher.
	 */
	public class Task extends OkHttpTask {


		public Task(HttpService ser, HttpRequest request,
				RequestHandler<HttpRequest, HttpResponse> handler) {
			super(ser, request, handler);
		}

		public Task(HttpService ser, HttpRequest request,
				RequestHandler<HttpRequest, HttpResponse> handler,
				RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
			super(ser, request, handler, interceptor);

		}

		@Override
		protected OkHttpClient.Builder newClientBuilder() {
			OkHttpClient.Builder builder = CLIENT.bCc();
			Cache cache = getCache();
			if (cache != null) {
				builder.d(cache);
			}
			HttpParams httpParams = request.httpParams();
			// Only positive values replace CLIENT's 30-second settings, read as milliseconds: a
			// connect timeout of 15000 goes to b as 15000 ms, while 0 keeps 30 seconds.
			if (httpParams != null) {
				int conn = httpParams.getConnectTimeout();
				int read = httpParams.getReadTimeout();
				if (conn > 0) {
					builder.b(conn, TimeUnit.MILLISECONDS);
				}
				if (read > 0) {
					builder.c(read, TimeUnit.MILLISECONDS);
				}
			}
			// A proxy from NetworkInfoHelper is applied only when it is non-null.
			Proxy proxy = networkInfo.getProxy();
			if (proxy != null) {
				builder.a(proxy);
			}
			return builder;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Calling finish after super frees the slot and dispatches pending tasks. If
			// dispatcher.cancel already removed this task, finish returns false but still
			// dispatches.
			dispatcher.finish(this);
		}

		@Override
		protected void onResponseReceived(HttpResponse response) {
			// The response is delivered only when finish removes this task from running; a task
			// already removed by cancel gets false and its response is dropped.
			if (dispatcher.finish(this)) {
				super.onResponseReceived(response);
			}
		}
	}
}
