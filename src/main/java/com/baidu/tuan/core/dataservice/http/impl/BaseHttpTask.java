/*
 * Runs one HTTP request as a MyTask and reports the outcome to a RequestHandler. onPreExecute
 * calls onRequestStart, and doInBackground delegates to runTask. runTask calls the subclass's
 * doRequest and converts any thrown error into a failed BasicHttpResponse. onPostExecute passes
 * the response to onResponseReceived, which chooses finish or fail by whether the response carries
 * data. A per-task Journal supplies the progress and summary figures: reportProgress reads it to
 * drive onRequestProgress, and runTask attaches it to responses that lack one. Debug logs report
 * method, status and the time since construction.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import android.os.SystemClock;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.journal.Journal;
import com.baidu.tuan.core.dataservice.http.journal.Progress;
import com.baidu.tuan.core.dataservice.http.journal.impl.JournalImpl;
import com.baidu.tuan.core.util.HttpUtils;
import com.baidu.tuan.core.util.LocalTime;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MyTask;
import com.baidu.tuan.core.util.Profiler;
import com.baidu.ultranet.extent.brotli.BrotliMonitor;
import com.baidu.ultranet.extent.brotli.UnbrotliException;

import java.io.IOException;

/**
 * BaseHttpTask类
 */
public abstract class BaseHttpTask extends MyTask<Void, Void, HttpResponse> {

	/**
	 * HTTP服务
	 */
	protected final HttpService http;
	/**
	 * 请求对象
	 */
	protected final HttpRequest request;
	/**
	 * 请求处理器
	 */
	protected final RequestHandler<HttpRequest, HttpResponse> handler;
	/**
	 * 请求拦截器
	 */
	protected final RequestInterceptor<HttpRequest, HttpResponse> interceptor;
	/**
     * Journal
     */
    protected final Journal journal;
	/**
	 * 已经重试过的次数
	 */
	protected volatile int retryCount;
	/**
	 * 任务创建时刻（开机以来的毫秒数）
	 */
	protected volatile long startTime;
	/**
	 * 计时器
	 */
	protected final LocalTime elapsedTimer;

	/**
	 * 构造方法
	 *
	 * @param http    HTTP接口
	 * @param request http请求
	 * @param handler 请求处理器
	 */
	public BaseHttpTask(HttpService http, HttpRequest request,
			RequestHandler<HttpRequest, HttpResponse> handler) {
		// Delegates with a null interceptor.
		this(http, request, handler, null);
	}

	/**
	 * 构造方法
	 *
	 * @param http    HTTP接口
	 * @param request http请求
	 * @param handler 请求处理器
	 * @param interceptor 请求拦截器
	 */
	public BaseHttpTask(HttpService http, HttpRequest request,
						RequestHandler<HttpRequest, HttpResponse> handler,
						RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
		this.http = http;
		this.request = request;
		this.handler = handler;
		this.interceptor = interceptor;
		this.journal = new JournalImpl();
		elapsedTimer = new LocalTime();
		// Set at construction, so the cost in the debug logs includes any wait before the task
		// actually runs.
		startTime = SystemClock.elapsedRealtime();
	}
	
	/**
	 * 返回http请求对象
	 *
	 * @return http请求
	 */
	public HttpRequest getRequest() {
		return request;
	}

    /**
     * http请求事件处理器
     *
     * @return 请求处理器
     */
    public RequestHandler<HttpRequest, HttpResponse> getHandler() {
        return handler;
    }

    @Override
	protected void onPreExecute() {
    	if(Profiler.enabled) {
            Profiler.markSection("HttpTask.onPreExecute " + Profiler.truncateForLog(request));
        }
		// The handler is dereferenced without a check, so every task needs a non-null handler.
		handler.onRequestStart(request);
	}

    @Override
	protected HttpResponse doInBackground(Void... params) {
		return runTask(params);
	}

	/**
	 * Does the work of doInBackground and never lets a request error escape. Any Throwable from
	 * doRequest becomes a response with status 0, no data, no headers, and the throwable as extra.
	 * The Profiler section is closed in finally on every path.
	 */
	public HttpResponse runTask(Void... params) {
		if(Profiler.enabled) {
            Profiler.beginSection("HttpTask.doInBackground " + Profiler.truncateForLog(request));
        }
		HttpResponse response;
		try {
	        response = doRequest(request);
	        // doRequest returned normally here, so a "br" value in the last Content-Encoding
	        // header (compared case-insensitively) means decoding succeeded, and that is recorded
	        // in the journal summary.
	        if ("br".equalsIgnoreCase(HttpUtils.findLastHeaderValue(response.headers(), "Content-Encoding"))) {
	            journal.getSummary().putHeader("unbrotliSuccess", "1");
	        }
		} catch (UnbrotliException ube) {
			// 将brotli的异常消费掉，当作一次请求失败
			response = new BasicHttpResponse(0, null, null, ube);
			// Listed before the Throwable catch so brotli decode failures are also counted by the
			// monitor; otherwise they are handled like any other failure.
			BrotliMonitor.getInstance().recordFailure();
		}
		catch (Throwable e) {
			response = new BasicHttpResponse(0, null, null, e);
		} finally {
			if (Profiler.enabled) {
				Profiler.endSection("HttpTask.doInBackground " + Profiler.truncateForLog(request));
            }
		}
        // 响应没有journal时使用本任务的journal
        if(response.getJournal() == null) {
            response.setJournal(journal);
        }
        return response;
	}

	/**
	 * 执行http请求
	 *
	 * @param request 请求对象
	 * @return 响应对象
	 * @throws IOException
	 */
	protected abstract HttpResponse doRequest(HttpRequest request)
			throws IOException;

	@Override
	protected void onProgressUpdate(Void... values) {
        reportProgress(values);
	}

    /**
     * 上报进度
     */
    protected void reportProgress(Void... values) {
        // Once any bytes have been received, reporting switches from send to receive progress.
        // Example: 512 received of a content length of 2048 logs 25% and calls
        // onRequestProgress(request, 512, 2048). Nothing is reported while the relevant total is
        // zero or less, and totals are cast to int.
        Progress progress = journal.getProgress();
        if (progress.getBytesReceived() > 0) {
            int receivedTotal = (int) progress.getContentLength();
            if(receivedTotal > 0) {
                if(Log.isLoggable(3)) {
                    Log.d("http", "receive progress (" + (int) (100f * progress.getBytesReceived() / receivedTotal)
                            + "%) " + request.url());
                }
                handler.onRequestProgress(request, (int) progress.getBytesReceived(), receivedTotal);
            }
        } else {
            int sentTotal = (int) progress.getTotalBytes();
            if(sentTotal > 0) {
                if(Log.isLoggable(3)) {
                    Log.d("http", "send progress (" + (int) (100f * progress.getBytesSent() / sentTotal)
                            + "%) " + request.url());
                }
                handler.onRequestProgress(request, (int) progress.getBytesSent(), sentTotal);
            }
        }
    }

	@Override
	protected void onCancelled() {
		// Cancellation only logs. The status comes from the journal summary because no response
		// exists.
		if(isDebugEnabled()) {
            long cost = SystemClock.elapsedRealtime() - startTime;
            Log.d("http", "abort (" + request.method() + "," +
                    journal.getSummary().getStatusCode() + "," + cost + "ms) " + request.url());
            if(request.input() instanceof FormInputStream) {
                Log.d("http", "    " + ((FormInputStream) request.input()).toString());
            }
        }
	}

	@Override
	protected void onPostExecute(HttpResponse response) {
		onResponseReceived(response);
	}

	/**
	 * Success is decided only by non-null data. The status code is not consulted, so a response
	 * with data is finished whatever its code is.
	 */
	protected void onResponseReceived(HttpResponse response) {
		if (response.getData() != null) {
			handler.onRequestFinish(request, response);
		} else {
			handler.onRequestFailed(request, response);
		}
		if (isDebugEnabled()) {
            long cost = SystemClock.elapsedRealtime() - startTime;
            StringBuilder sb= new StringBuilder();
            if(response.getData() != null) {
                sb.append("finish (");
            } else {
                sb.append("fail (");
            }
            sb.append(request.method()).append(',')
                    .append(response.getStatusCode()).append(',')
                    .append(cost).append("ms) ")
                    .append(request.url());
            Log.d("http", sb.toString());
            // Form bodies are logged as their query string through FormInputStream.toString. Other
            // body streams are not logged.
            if(request.input() instanceof FormInputStream) {
                Log.d("http", "    " + ((FormInputStream) request.input()).toString());
            }
            if(response.getData() == null) {
                Log.d("http", "    " + response.getExtra());
            }
		}
	}

    /**
     * 是否启用调试模式
     *
     * @return 调试模式
     */
	protected boolean isDebugEnabled() {
        // The same Log.isLoggable(3) check also gates the progress logs in reportProgress.
        return Log.isLoggable(3);
    }

	@Override
	public String toString() {
		// Priority first, then URL.
		return request.priority() + " " + request.url();
	}

	
}
