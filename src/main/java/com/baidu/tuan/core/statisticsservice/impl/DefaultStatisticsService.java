/*
 * Collects statistics records in a local cache and uploads cached files from a dedicated thread;
 * separately, it keeps a short rolling list of tag records stored in a cookie. Records enter the
 * cache through push, which posts them to a handler on the shared daemon looper, or through
 * pushSync on the caller's thread. The handler stores each record and arms a delayed check.
 * Handler messages and flush feed op codes into item, and the upload thread takes them, sends the
 * first cache file's text with request parameters, and deletes the file after a 2xx status with
 * errno 0. Files over 1 MiB are dropped unsent, and cookie updates run one at a time in order
 * through a second handler on the same looper.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.DNSProxyCompatHostnameVerifier;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.HttpEntityBody;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.OkHttpService;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.DNSProxyManager;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.DateUtil;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;
import com.baidu.tuan.core.util.TraceToolkit;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.internal.tls.OkHostnameVerifier;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认统计实现：数据到达时，先存入缓存，然后有一个独立线程负责上传缓存文件
 */
public class DefaultStatisticsService implements StatisticsService {

	private static final String TAG = "statistics";

	/**
	 * The three codes serve two roles: they are message whats on the handlers and op codes passed
	 * through item to the upload thread. The same value means different things on each path; for
	 * example, a CHECK_AND_UPLOAD message calls flush, which queues FORCE_UPLOAD for the thread.
	 */
	private static final int CHECK_AND_UPLOAD = 1;
	private static final int FORCE_UPLOAD = 2;
	private static final int UPLOAD_AND_CLOSE = 3;

	private StatisticsCacheHelper cacheHelper;
	private HttpService httpService;
	private BasicParamsCreator bpCreator; // 各个平台统计相关参数的抽象
	private Context context;
	private String url;
	/**
	 * Set once by close; push and flush then become no-ops, the handler ignores further messages,
	 * and the upload loop stops once it next tests the flag.
	 */
	private boolean drain;
	/**
	 * Hand-off point between producers and the upload thread: offer queues an op code and take
	 * hands the next one to the thread, which skips a value of -1.
	 */
	private final MaxBlockingItem item = new MaxBlockingItem();

	public DefaultStatisticsService(Context context, String url, BasicParamsCreator paramsCreator, int cacheSize, int maxCount, int interval) {
		this.context = context;
		this.url = url;
		this.bpCreator = paramsCreator;
		this.maxCount = maxCount;
		this.uploadInterval = interval;
		cacheHelper = createCacheHelper(context, cacheSize);
		// The thread and handlers are field initializers, so they already exist here; the initial
		// CHECK_AND_UPLOAD lets files left from an earlier run be uploaded without waiting for new
		// data.
		thread.start();
		item.offer(CHECK_AND_UPLOAD);
	}

	public DefaultStatisticsService(Context context, String url, BasicParamsCreator paramsCreator) {
		// Defaults: cache size 30, at most 60 records admitted, and a 30 000 ms (30 s) delay
		// between the first record and the timed check.
		this(context, url, paramsCreator, 30, 60, 30 * 1000);
	}

	/**
	 * Single consumer of item: each loop takes one op code and attempts at most one file upload.
	 * Failures are logged and the loop carries on, so a failed file is tried again on a later op.
	 */
	final Thread thread = new Thread("Statistics") {

		@Override
		public void run() {
			while (!drain) {
				int op = -1;
				InputStream in = null;
				InputStream formInput = null;
				BufferedReader reader = null;

				try {
					// stage.1 take instruction
					op = item.take();
					if (op == -1)
						continue;// IGNORE

					// stage.2 determine the existence of cache files
					int cacheFileCount = cacheHelper.getCacheFileCount();
					// A plain check with no cache files is skipped, while FORCE_UPLOAD still asks
					// for the first file, and a null result ends that round.
					if (op == CHECK_AND_UPLOAD && cacheFileCount == 0) {
						continue;// IGNORE
					}

					// stage.3 determine the existence of the first cache file
					File file = cacheHelper.getFirstCacheFile();
					if (file == null)
						continue;

					in = new FileInputStream(file);

					// stage.4 limit the length of file
					if (in.available() > 1048576) {
						in.close();
						cacheHelper.deleteCacheFile(file);
						Log.i(TAG, "delete statistics cache file beacause it's too large");
						continue;
					}

					// stage.5 get the http params and append the content if
					// exist
					reader = new BufferedReader(new InputStreamReader(in));
					StringBuilder sb = new StringBuilder();
					String line = null;
					// readLine drops line breaks, so the lines "a" and "b" are sent as "ab".
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					List<NameValuePair> nvps = null;
					if (bpCreator != null) {
						nvps = bpCreator.create();
					}
					
					// The listed keys are removed before signing, so the signature covers only the
					// parameters that remain.
					stripCredentials(nvps);
					
					// Without a creator the list is fresh and unsigned. logdata is added after
					// signing either way, so the payload itself is outside the signed set.
					if (nvps == null) {
						nvps = new ArrayList<NameValuePair>();
					} else {
						SignTool.signParams(nvps);
					}
					nvps.add(new BasicNameValuePair("logdata", sb.toString()));

					// stage.6 create http request input stream
					formInput = new FormInputStream(nvps, "UTF-8");
					BasicHttpRequest request = new BasicHttpRequest(uploadUrl(), "POST", formInput);
					
					// Keep the scheme of the upload url
					request.setAutoFallbackToHttp(false);
					
					try {
						// A failure here is caught on its own so that the outer handler only sees
						// errors from reading and building the request; the file is kept because
						// upload deletes it only on success.
						upload(request, file);
					} catch (Exception e) {
						Log.i(TAG, "", e);
					}

					if (op == UPLOAD_AND_CLOSE && drain) {
						Log.i(TAG, "statistics service closed");
					}

				} catch (InterruptedException e) {
					// ignore
				} catch (Exception e) {
					Log.i(TAG, "", e);
				} finally {
					try {
						if (reader != null)
							reader.close();
					} catch (Exception e) {
						// ignore
					}
				}

			}
		}

		// Parses the body as JSON before checking the status, so a non-JSON body throws
		// JSONException and the file is kept. Success needs a status in 200..299 (for example 204
		// / 100 == 2) and an errno of 0, which optInt also returns when the key is absent. Any
		// other result throws IOException after logging.
		private void upload(HttpRequest request, File file) throws JSONException, IOException {
			HttpResponse response = http().execSync(request);
			
			final JSONObject result = new JSONObject(new String((byte[])response.getData()));
			final int errno = result.optInt("errno");
			if (response.getStatusCode() / 100 == 2 && errno == 0) {
				cacheHelper.deleteCacheFile(file);
				Log.i(TAG, "upload finished [mem:" + cacheHelper.count() + ", file:" + cacheHelper.getCacheFileCount() + ", name:" + file.getName() + "]");
			} else {
				if (Log.isLoggable(5)) {
					Log.w(TAG, "upload failed [result:" + result + "]" + "\nupload failed scheme: " + request.url());
				}
				throw new IOException("upload failed with " + response.getStatusCode());
			}
		}
		
		// Removes, ignoring case, every pair whose name matches either of the two listed keys. A
		// null or empty list is left unchanged.
		private void stripCredentials(List<NameValuePair> pairs) {
			if (pairs == null || pairs.isEmpty())
				return;
			final Iterator<NameValuePair> iter = pairs.iterator();
			while (iter.hasNext()) {
				final String key = iter.next().getName();
				if ("bduss".equalsIgnoreCase(key) || "stoken".equalsIgnoreCase(key))
					iter.remove();
			}
		}
	};

	/**
	 * Runs on the daemon looper, so pushes from any thread are serialized before they reach the
	 * cache.
	 */
	final Handler handler = new Handler(Daemon.getLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (drain)
				return;
			switch (msg.what) {
			case CHECK_AND_UPLOAD:
				flush();
				break;
			case FORCE_UPLOAD:
				StatData data = (StatData) msg.obj;
				final int count = cacheHelper.count();
				// At maxCount records or more the new record is dropped without notice. push2
				// reports failure with a negative result.
				if (count < maxCount) {
					boolean pushed = cacheHelper.push2(data) >= 0;
					if (pushed) {
						item.offer(CHECK_AND_UPLOAD);
						// 如果缓存此前为空，则启动定时器
						if (count == 0) {
							removeMessages(CHECK_AND_UPLOAD);
							sendEmptyMessageDelayed(CHECK_AND_UPLOAD, uploadInterval);
						}
					}
				}
				break;
			case UPLOAD_AND_CLOSE:
				item.offer(UPLOAD_AND_CLOSE);
				break;
			}
		}
	};

	/**
	 * Reuses CHECK_AND_UPLOAD only as a tag for cookie updates; each message carries the parameter
	 * map built by the public onCtagCookie overloads. Unlike handler, it does not check drain.
	 */
	final Handler ctagHandler = new Handler(Daemon.getLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_AND_UPLOAD:
				HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
				onCtagCookie(result);
				break;
			}
		}
	};

	/**
	 * Lazily builds one client under a lock, choosing the OkHttp-based service when
	 * HttpServiceConfig is enabled and the default service otherwise; both subclasses gzip the
	 * POST body and attach cookies.
	 */
	private HttpService http() {
		if (httpService == null) {
			synchronized (this) {
				if (httpService == null) {
					if (HttpServiceConfig.getInstance().isEnabled()) {
						httpService = new MyOkHttpService(context);
					} else {
						httpService = new MyHttpService(context, null);
					}
				}
			}
		}
		return httpService;
	}

	/**
	 * Read on every upload, so a subclass can override it to send to a different endpoint.
	 */
	protected String uploadUrl() {
		return url;
	}

	/**
	 * Called from the constructor before the thread starts, so an override must not rely on
	 * subclass fields, which are not yet assigned at that point.
	 */
	protected StatisticsCacheHelper createCacheHelper(Context context, int maxCapacity) {
		return new StatisticsCacheHelper(context, maxCapacity);
	}

	public void localFlushSync() {
		cacheHelper.flush();
	}

	/**
	 * The event callbacks are empty in this class; push and pushSync are the routes into the
	 * cache.
	 */
	@Override
	public void onEvent(String source, String event, String page, Map<String, Object> values) {
	}

	@Override
	public void onEventNALog(String source, String event, String page, Map<String, Object> values) {
	}

	/**
	 * Asynchronous entry: the record is tagged on the caller's thread, then stored on the looper
	 * thread by the FORCE_UPLOAD branch of handler.
	 */
	protected void push(StatData data) {
		if (drain)
			return;
		injectLogLevel(data);
		handler.sendMessage(handler.obtainMessage(FORCE_UPLOAD, data));
	}

	/**
	 * Stores the record on the calling thread under the same maxCount limit, but does not check
	 * drain, queue an upload, or start the timer.
	 */
	protected void pushSync(StatData data) {
		final int count = cacheHelper.count();
		if (count < maxCount) {
			injectLogLevel(data);
			cacheHelper.push2(data);
		}
	}

	public void onEventElapse(String source, String event, long value, Map<String, Object> values) {
	}

	public void onEventSync(String source, String event, String page, Map<String, Object> values) {
	}

	@Override
	public void onEventElapseNALog(String source, String event, long value, Map<String, Object> values) {
	}

	public void onEventNALogSync(String source, String event, String page, Map<String, Object> values) {
	}

	/**
	 * When tracing is enabled, adds nmlog_level 4 to the record's note, creating the map if
	 * needed. A value already present is kept.
	 */
	private void injectLogLevel(StatData data) {
		if (TraceToolkit.isEnabled() && data != null) {
			final String key = "nmlog_level";
			if (data.note == null) {
				data.note = new HashMap<String, Object>();
			}
			if (data.note.get(key) == null) {
				data.note.put(key, 4);
			}
		}

	}

	public void onPageStart(Context context, String page) {
	}

	public void onPageStop(Context context, String page) {
	}

	public void onPageDrop(Context context, String page, long elapse) {
	}

	/**
	 * 用于需要立即上传数据的情况
	 */
	public void flush() {
		if (drain)
			return;
		item.offer(FORCE_UPLOAD);
	}

	/**
	 * Sets drain before posting, so push and flush are refused from this point on.
	 */
	public void close() {
		if (drain)
			return;
		drain = true;
		handler.sendEmptyMessage(UPLOAD_AND_CLOSE);
	}

	@Override
	public void onMalformedLog(MalformedType type, String implLog, String description, Throwable cause, Map<String, Object> values) {
	}

	/**
	 * Default-client variant: 30 s connect and read timeouts, and tasks that gzip POST bodies.
	 */
	class MyHttpService extends DefaultHttpService {

		public MyHttpService(Context context, Executor executor) {
			super(context, executor);
		}

		@Override
		protected HttpParams createParams() {
			HttpParams params = super.createParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			return params;
		}

		@Override
		protected Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
			return new MyTask(request, handler);
		}

		class MyTask extends Task {

			public MyTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
				this(MyHttpService.this, request, handler);
			}

			public MyTask(HttpService service, HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
				super(service, request, handler);
			}

			@Override
			protected HttpUriRequest createRequest() throws Exception {

				final com.baidu.tuan.core.dataservice.http.journal.Progress progress = journal.getProgress();
				final String method = request.method();
				if ("POST".equals(method)) {
					final HttpPost post = new HttpPost(request.url());
					InputStream input = request.input();
					if (input != null) {
						long length = input.available();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GZIPOutputStream gos = new GZIPOutputStream(baos);
						byte[] buffer = new byte[4096];
						for (int index = 0; (index = input.read(buffer, 0, 4096)) != -1;) {
							gos.write(buffer, 0, index);
						}
						gos.finish();// write the remaining compressed bytes
						byte[] postBody = baos.toByteArray();
						progress.setTotalBytes(postBody.length);
						progress.setBytesSent(0L);
						post.setHeader("Content-Encoding", "gzip");
						post.setHeader("Cookie", MyHttpService.this.readCookies("app.mall.example"));
						post.setEntity(new ByteArrayEntity(postBody));
						
						if (Log.isLoggable(3)) {
							// Logs the share of bytes saved: 1000 bytes compressed to 250 gives
							// (1000 - 250) / 1000 = 0.75, printed as "75.0%".
							double ratio = (length - postBody.length) * 1d / length;
							String comp = new DecimalFormat("0.0%").format(ratio);
							Log.i(TAG, "gzip (" + request.method() + ",comp:" + comp + ") " + request.url());
						}
					}
					currentRequest = post;
					return currentRequest;
				} else {
					return super.createRequest();
				}
			}

			@Override
			public HttpResponse runTask(Void... params) {
				return super.runTask(params);
			}


			@Override
			public HttpResponse doRequest(HttpRequest request) throws IOException {
				long time = System.currentTimeMillis();
				HttpResponse response = super.doRequest(request);
				time = System.currentTimeMillis() - time;
				boolean isResponseOK = false;
				if (response.getExtra() == null) {
					if (response.getStatusCode() / 100 == 2) {
						if (response.getData() != null) {
							try {
								JSONObject result = new JSONObject(new String((byte[])response.getData()));
								final int errno = result.optInt("errno");
								if (errno == 0) {
									isResponseOK = true;
								}
							} catch (JSONException e) {
								Log.e(TAG, "response parse failed", e);
							}
						}
						if (Log.isLoggable(3)) {
							Log.d(TAG, "finish (" + request.method() + "," + response.getStatusCode() + "," + time + "ms) " + request.url());
						}
					}
				}
				if (Log.isLoggable(3)) {
					StringBuilder sb = new StringBuilder();
					if (!isResponseOK) {
						Log.w(TAG, sb.append("fail (").append(request.method()).append(',').append(response.getStatusCode()) //
								.append(',').append(time).append("ms") //
								.append(") ") //
								.append(request.url()).toString());
						if (request.input() instanceof FormInputStream) {
							Log.w(TAG, "    " + ((FormInputStream) request.input()).toString());
						}
						Log.w(TAG, "    " + response.getExtra());
					}
				}
				return response;
			}
		}
	}

	/**
	 * OkHttp-based variant with the same gzip and logging behaviour, plus host-to-IP rewriting
	 * through the DNS proxy manager.
	 */
	class MyOkHttpService extends OkHttpService {

		public MyOkHttpService(Context context) {
			super(context);
		}

		@Override
		protected Task newTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
			return new MyOkTask(this, request, handler);
		}

		class MyOkTask extends OkHttpService.Task {

			public MyOkTask(HttpService service, HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
				super(service, request, handler);
			}

			/**
			 * When the manager knows an IP for the host, replaces the first occurrence of the host
			 * in the URL with that IP, hands the new URL to builder.IR, and passes the original
			 * host under Host to builder.fJ. refresh runs whenever a manager exists, whether or
			 * not an IP was found.
			 */
			private void applyDnsProxy(Request.Builder builder) {
				final DNSProxyManager manager = DefaultStatisticsService.this.dnsProxyManager();
				if (manager != null) {
					String host = request.uri().getHost();
					String ip = DefaultStatisticsService.this.dnsProxyManager().getIP(host);
					if (ip != null) {
						String url = request.url();
						String newUrl = url.replaceFirst(host, ip);
						builder.IR(newUrl);
						builder.fJ("Host", host);

						if (Log.isLoggable(3)) {
							Log.d(TAG, "transfer (" + request.method() + ") " + newUrl);
						}
					}
					manager.refresh();
				}
			}

			@Override
			protected Request.Builder buildPostRequest(HttpRequest request, Request.Builder builder) throws IOException {
				final com.baidu.tuan.core.dataservice.http.journal.Progress progress = journal.getProgress();
				InputStream input = request.input();
				if (input != null) {
					long length = input.available();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GZIPOutputStream gos = new GZIPOutputStream(baos);
					byte[] buffer = new byte[4096];
					for (int index = 0; (index = input.read(buffer, 0, 4096)) != -1;) {
						gos.write(buffer, 0, index);
					}
					gos.finish();// write the remaining compressed bytes
					byte[] postBody = baos.toByteArray();
					progress.setTotalBytes(postBody.length);
					progress.setBytesSent(0L);

					// The body and headers must be set before applyDnsProxy, which changes only
					// the URL and the Host entry of this same builder.
					builder.a("POST", new HttpEntityBody(new ByteArrayEntity(postBody), null)).fJ("Content-Encoding", "gzip").fJ("Cookie", MyOkHttpService.this.readCookies("app.mall.example"));

					applyDnsProxy(builder);

					if (Log.isLoggable(3)) {
						double ratio = (length - postBody.length) * 1d / length;
						String comp = new DecimalFormat("0.0%").format(ratio);
						Log.i(TAG, "gzip (" + request.method() + ",comp:" + comp + ") " + request.url());
					}
					return builder;
				} else {
					return super.buildPostRequest(request, builder);
				}
			}

			@Override
			public HttpResponse runTask(Void... params) {
				return super.runTask(params);
			}


			@Override
			protected HttpResponse doRequest(HttpRequest request) throws IOException {
				long time = System.currentTimeMillis();
				HttpResponse response = super.doRequest(request);
				time = System.currentTimeMillis() - time;
				boolean isResponseOK = false;
				if (response.getExtra() == null) {
					if (response.getStatusCode() / 100 == 2) {
						try {
							JSONObject result = new JSONObject(new String((byte[])response.getData()));
							final int errno = result.optInt("errno");
							if (errno == 0) {
								isResponseOK = true;
							}
						} catch (JSONException e) {
							Log.e(TAG, "response parse failed", e);
						}

						if (Log.isLoggable(3)) {
							Log.d(TAG, "finish (" + request.method() + "," + response.getStatusCode() + "," + time + "ms) " + request.url());
						}
					}
				}
				if (Log.isLoggable(3)) {
					StringBuilder sb = new StringBuilder();
					if (!isResponseOK) {
						Log.w(TAG, sb.append("fail (").append(request.method()).append(',').append(response.getStatusCode()) //
								.append(',').append(time).append("ms") //
								.append(") ") //
								.append(request.url()).toString());
						if (request.input() instanceof FormInputStream) {
							Log.w(TAG, "    " + ((FormInputStream) request.input()).toString());
						}
						Log.w(TAG, "    " + response.getExtra());
					}
				}
				return response;
			}
		}
	}

	/**
	 * Runs on the looper of ctagHandler. It reads the current tag list from the cookie, drops
	 * entries with the same s and k as the new record, appends the new record, keeps the last
	 * five, and writes the result back. The t value is expected to be present because the public
	 * overloads always add it.
	 */
	private void onCtagCookie(HashMap<String, Object> result) {
		final long st = System.currentTimeMillis();

		Context c = (Context) result.get("ctx");
	
		// 设置CTag
		String s = result.get("s") == null ? null : result.get("s").toString();
		String k = result.get("k") == null ? null : result.get("k").toString();
		String v = result.get("v") == null ? null : result.get("v").toString();
		int t = Integer.parseInt(result.get("t").toString());
		String x = result.get("x") == null ? null : result.get("x").toString();
		String ctkey = result.get("key") == null ? null : result.get("key").toString();

		LinkedList<JSONObject> tags = new LinkedList<JSONObject>();

		BNCookieManager cookieManager = BNCookieManager.getInstance(c);
		if (cookieManager.hasCookies()) {
			String baseUrl = "http://mall.example";
			String cookie = cookieManager.getCookie(baseUrl);

			String base64 = null;
			if (!TextUtils.isEmpty(cookie)) {

				String[] entries = cookie.split(";");
				for (int i = 0; i < entries.length; i++) {
					String[] entry = entries[i].split("=");

					// Cookie entries are split on "=" and used only when they yield exactly two
					// parts. With a custom ctkey, a bn_na_ctag entry is also decoded by the else
					// branch, so whichever matching entry comes later in the cookie wins.
					if (ctkey != null && entry[0].trim().equals(ctkey) && entry.length == 2) {
						try {
							byte[] bas = Base64.decode(entry[1].trim().getBytes(), Base64.NO_WRAP);
							base64 = new String(bas);
						} catch (Exception e) {
							HashMap values = new HashMap();
							values.put("level", "fatal");
							values.put(ctkey, entry[1].trim().getBytes());
							onMalformedLog(MalformedType.DATA_PARSE_ERRO, null, "malformed content", e, values);
						}

					} else { // default use bn_na_ctag
						if (entry[0].trim().equals("bn_na_ctag") && entry.length == 2) {
							try {
								byte[] bas = Base64.decode(entry[1].trim().getBytes(), Base64.NO_WRAP);
								base64 = new String(bas);
							} catch (Exception e) {
								HashMap values = new HashMap();
								values.put("level", "fatal");
								values.put("bn_na_ctag", entry[1].trim().getBytes());
								onMalformedLog(MalformedType.DATA_PARSE_ERRO, null, "malformed content", e, values);
							}

						}
					}
				}
			}

			if (!TextUtils.isEmpty(base64)) {
				try {
					JSONArray jarray = new JSONArray(base64);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject obj = jarray.getJSONObject(i);
						String ts = obj.getString("s");
						String tk = obj.optString("k", "");

						// An old entry is replaced when both s and k match; an entry missing k is
						// compared as "".
						if (!ts.equals(s) || !tk.equals(k)) {
							tags.addLast(obj);
						}
					}

				} catch (JSONException e) {
					Log.e(TAG, "read ctag fail", e);
				}
			}
		}

		JSONObject obj = new JSONObject();
		try {
			obj.put("x", x);
			obj.put("s", s);
			obj.put("k", k);
			obj.put("v", v);
			obj.put("t", t);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		tags.addLast(obj);
		if (Log.isLoggable(3)) {
			Log.i(TAG, "onCtagCookie " + obj.toString());
		}
		// Trims from the oldest end: with seven entries, the first two are removed and the newest
		// five are kept, including the one just added.
		while (tags.size() > 5) {
			tags.removeFirst();
		}
		JSONArray tcta = new JSONArray(tags);
		// A custom key stores only the new record as a one-element array, ignoring the merged
		// list. A null key or bn_na_ctag stores the whole list under bn_na_ctag.
		if (ctkey != null && !"bn_na_ctag".equals(ctkey)) {
			JSONArray tca = new JSONArray();
			tca.put(obj);
			String ctagBase64 = Base64.encodeToString(tca.toString().getBytes(), Base64.NO_WRAP);
			synCookies(c, "http://mall.example", ctkey + "=" + ctagBase64 + "; path=/; domain=mall.example");
			Log.i(TAG, "ctagBase64: " + ctagBase64 + " onCtagCookie cost: " + (System.currentTimeMillis() - st) + "ms");
		} else {
			String base64 = Base64.encodeToString(tcta.toString().getBytes(), Base64.NO_WRAP);
			synCookies(c, "http://mall.example", "bn_na_ctag=" + base64 + "; path=/; domain=mall.example");
			Log.i(TAG, "ctagBase64: " + base64 + " onCtagCookie cost: " + (System.currentTimeMillis() - st) + "ms");
		}
	}

	/**
	 * Always targets bn_na_ctag and ignores calls with a null context or empty s or k. The map is
	 * handed to ctagHandler, so the cookie changes later on the looper thread, not before this
	 * returns.
	 */
	public void onCtagCookie(Context c, String s, String k, String v, int t, String x) {
		if (c == null) {
			return;
		}
		if (TextUtils.isEmpty(s) || TextUtils.isEmpty(k)) {
			return;
		}
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("ctx", c);
		parameters.put("s", s);
		parameters.put("k", k);
		parameters.put("v", v);
		parameters.put("t", t);
		parameters.put("x", x);
		parameters.put("key", "bn_na_ctag");
		ctagHandler.sendMessage(ctagHandler.obtainMessage(CHECK_AND_UPLOAD, parameters));
	}

	public void onCtagCookie(Context c, String s, String k, String v, String x) {
		onCtagCookie(c, s, k, v, (int) DateUtil.currentTime(), x);
	}

	/**
	 * A validate of 0 clears the cookie named ctkey and ignores the other arguments. Otherwise
	 * empty s or k is rejected only for bn_na_ctag, so custom keys, and a null key, accept them.
	 */
	public void onCtagCookie(Context c, String s, String k, String v, String x, int t, String ctkey, int validate) {

		if (validate == 0) {
			removeEntryCookie(c, ctkey);
		} else {

			if (c == null) {
				return;
			}

			if (TextUtils.isEmpty(s) || TextUtils.isEmpty(k)) {
				if ("bn_na_ctag".equals(ctkey)) {
					return;
				}
			}
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("ctx", c);
			parameters.put("s", s);
			parameters.put("k", k);
			parameters.put("v", v);
			parameters.put("t", t);
			parameters.put("x", x);
			parameters.put("key", ctkey);
			ctagHandler.sendMessage(ctagHandler.obtainMessage(CHECK_AND_UPLOAD, parameters));
		}
	}

	public void onCtagCookie(Context c, String s, String k, String v, String x, String ctkey, int validate) {
		onCtagCookie(c, s, k, v, x, (int) DateUtil.currentTime(), ctkey, validate);
	}

	public void onCtagBase64Cookie(Context c, String base64) {
		onCtagBase64Cookie(c, base64, "bn_na_ctag");
	}

	/**
	 * Decodes base64 to a JSON array and replays each element through the eight-argument overload
	 * with validate 1. Missing strings become null, and a missing or zero t becomes the current
	 * time. A decode failure is reported through onMalformedLog, which is empty in this class.
	 */
	public void onCtagBase64Cookie(Context c, String base64, String ctkey) {

		if (TextUtils.isEmpty(base64)) {
			return;
		}

		String jsons = null;

		try {
			byte[] bas = Base64.decode(base64.trim().getBytes(), Base64.NO_WRAP);
			jsons = new String(bas);
		} catch (Exception e) {
			HashMap<String, Object> values = new HashMap();
			values.put("level", "fatal");
			values.put(ctkey, null);
			onMalformedLog(MalformedType.DATA_PARSE_ERRO, null, "malformed content", e, values);
		}

		if (!TextUtils.isEmpty(jsons)) {

			try {
				JSONArray arr = new JSONArray(jsons);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);

					String s = obj.optString("s", null);
					String k = obj.optString("k", null);
					String v = obj.optString("v", null);
					int t = obj.optInt("t", 0);
					String x = obj.optString("x", null);

					if (t == 0) {
						t = (int) DateUtil.currentTime(); // 当前时间
					}
					onCtagCookie(c, s, k, v, x, t, ctkey, 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each remove method writes an empty value for its name with the same path and domain,
	 * overwriting the stored entry.
	 */
	public void removeCtagCookie(Context c) {
		synCookies(c, "http://mall.example", "bn_na_ctag=; path=/; domain=mall.example");
	}

	public void removeCopidCookie(Context c) {
		synCookies(c, "http://mall.example", "bn_na_copid=; path=/; domain=mall.example");
	}

	public void removeEntryCookie(Context c, String key) {
		synCookies(c, "http://mall.example", key + "=; path=/; domain=mall.example");
	}

	public String getCtagCookie(Context c) {
		// 取CTag
		return getCookie(c, "bn_na_ctag");
	}

	public String getEntryCookie(Context c, String key) {
		return getCookie(c, key);
	}

	/**
	 * Returns the raw value, still base64, of the first cookie entry named key that splits into
	 * exactly two parts on "=". It returns null when there are no cookies or no match.
	 */
	private String getCookie(Context c, String key) {

		String base64 = null;

		BNCookieManager cookieManager = BNCookieManager.getInstance(c);
		if (cookieManager.hasCookies()) {
			String baseUrl = "http://mall.example";
			String cookie = cookieManager.getCookie(baseUrl);

			if (!TextUtils.isEmpty(cookie)) {

				String[] entries = cookie.split(";");
				for (int i = 0; i < entries.length; i++) {
					String[] entry = entries[i].split("=");
					if (entry[0].trim().equals(key) && entry.length == 2) {
						base64 = entry[1].trim();
						break;
					}
				}
			}
		}

		return base64;
	}

	/**
	 * Enables cookie acceptance before writing, then calls sync so the value is saved by the
	 * cookie manager.
	 */
	private void synCookies(Context context, String url, String value) {
		BNCookieManager instance = BNCookieManager.getInstance(context);
		instance.setAcceptCookie(true);
		instance.setCookie(url, value);
		instance.sync();
	}

	/**
	 * Fetches the shared DNSProxyManager instance once and caches it in the field below.
	 */
	private DNSProxyManager dnsProxyManager() {
		if (dnsProxyManager == null) {
			dnsProxyManager = DNSProxyManager.getInstance();
		}
		return dnsProxyManager;
	}

	private DNSProxyManager dnsProxyManager;

	private static final HostnameVerifier OK_HOSTNAME_VERIFIER = new DNSProxyCompatHostnameVerifier(OkHostnameVerifier.gAZ);

	/**
	 * Upper bound on records held in the cache; checked by the handler and pushSync before each
	 * push2.
	 */
	private final int maxCount;

	/**
	 * Milliseconds; the delay given to sendEmptyMessageDelayed when a record arrives in an empty
	 * cache.
	 */
	private int uploadInterval;
}
