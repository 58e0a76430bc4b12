/*
 * Sends a request with caller-set method, headers, body and content type, and hands back a
 * ResponseData holding the status, headers, raw bytes and the charset from Content-Type,
 * defaulting to UTF-8. A non-zero cache expiry rewrites the response's Cache-Control before the
 * cache entry is parsed, so the entry follows that expiry. Delivery goes through a
 * PageRequestQueue when the request is marked as belonging to the current page; otherwise the
 * listener, if any, is called directly.
 */
package com.baidu.commonkit.httprequester.internal;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.commonkit.httprequester.internal.volleyplugin.PageRequestQueue;
import com.baidu.commonkit.httprequester.internal.volleyplugin.VolleyHttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class BasicRequest extends Request<ResponseData> {

	private final Response.Listener<ResponseData> mListener;
	private final Map<String, String> mHeaders = new HashMap<String, String>();

	private String mContentType = "application/x-www-form-urlencoded";

	private boolean cacheEnabled = false;

	private boolean networkEnabled = false;

	private byte[] mBody;

	private long mCacheExpiredTime = 0;

	private Object mHttpTag;

	private boolean mCurrentPage;

	private PageRequestQueue mPageQueue;

	private boolean mCancelable = true;

	private Priority mPriority = Priority.NORMAL;

	private long mStartTime;

	public BasicRequest(int method, String url,
			Response.Listener<ResponseData> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	/**
	 * Order matters: applyCacheHeaders must change the header map before the response goes to
	 * parseCacheHeaders, or the override would not reach the cache entry.
	 */
	@Override
	protected Response<ResponseData> parseNetworkResponse(
			NetworkResponse response) {
		applyCacheHeaders(response);
		ResponseData data = new ResponseData(response.statusCode,
				response.headers, response.data);
		data.setCharset(HttpHeaderParser
				.parseCharset(response.headers, "UTF-8"));
		return Response.<ResponseData> success(data,
				VolleyHttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(final ResponseData response) {
		// A request of the current page hands its response to the page when the page is in front.
		if (mCurrentPage && mPageQueue != null) {
			mPageQueue.deliverForPage(getTag(), new Runnable() {
				@Override
				public void run() {
					notifyListener(response);
				}
			});
			return;
		}
		notifyListener(response);
	}

	@Override
	public Request<?> setRequestQueue(RequestQueue requestQueue) {
		// Only a PageRequestQueue is remembered; with any other queue mPageQueue stays null and
		// deliverResponse calls the listener directly even for current-page requests.
		mStartTime = System.currentTimeMillis();
		if (requestQueue instanceof PageRequestQueue) {
			mPageQueue = (PageRequestQueue) requestQueue;
		}
		return super.setRequestQueue(requestQueue);
	}

	/**
	 * When the request was handed to its queue, in milliseconds since the epoch; 0 before that.
	 */
	public long getStartTime() {
		return mStartTime;
	}

	/**
	 * A request that is not cancelable keeps running through cancel and cancelAll.
	 */
	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}

	@Override
	public void cancel() {
		if (mCancelable) {
			super.cancel();
		}
	}

	public void setPriority(Priority priority) {
		mPriority = priority;
	}

	@Override
	public Priority getPriority() {
		return mPriority;
	}

	public void setHttpTag(Object httpTag) {
		mHttpTag = httpTag;
	}

	/**
	 * Read by OkHttpStack: an HttpTagModel here picks the certificate or trust-all handling.
	 */
	public Object getHttpTag() {
		return mHttpTag;
	}

	/**
	 * Marks the request as one of the current page (its tag), see PageRequestQueue.
	 */
	public void setCurrentPage(boolean currentPage) {
		mCurrentPage = currentPage;
	}

	/**
	 * A null listener is allowed and the response is then dropped.
	 */
	protected void notifyListener(ResponseData response) {
		Response.Listener<ResponseData> listener = mListener;
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	/**
	 * Returns the live map, so headers added later, such as DownloadRequest's Range, stay on this
	 * request; addHeaders overwrites the value of any key already present.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	public void addHeaders(Map<String, String> headers) {
		mHeaders.putAll(headers);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return mBody;
	}

	public void setBody(byte[] body) {
		this.mBody = body;
	}

	/**
	 * With the defaults and Volley's UTF-8 params encoding this gives
	 * application/x-www-form-urlencoded;charset=UTF-8; setContentType takes just the media type,
	 * because the charset is always appended.
	 */
	@Override
	public String getBodyContentType() {
		return mContentType + ";charset=" + getParamsEncoding();
	}

	public void setContentType(String contentType) {
		this.mContentType = contentType;
	}

	final public Request<?> setCacheEnabled(boolean enabled) {
		this.cacheEnabled = enabled;
		return this;
	}

	final public Request<?> setNetworkEnabled(boolean enabled) {
		this.networkEnabled = enabled;
		return this;
	}

	public long getCacheExpiredTime() {
		return mCacheExpiredTime;
	}

	public void setCacheExpiredTime(long cacheExpiredTime) {
		this.mCacheExpiredTime = cacheExpiredTime;
	}

	/**
	 * Example: an expiry of 300 replaces any server Cache-Control with max-age=300; the number
	 * goes in unscaled and max-age counts seconds. Zero leaves the server headers untouched.
	 */
	private void applyCacheHeaders(NetworkResponse response) {
		if (response != null) {
			Map<String, String> headers = response.headers;
			if (headers != null) {
				long cacheExpiredTime = getCacheExpiredTime();
				if (cacheExpiredTime != 0) {
					headers.put("Cache-Control", "max-age=" + cacheExpiredTime);
				}

			}
		}
	}
}
