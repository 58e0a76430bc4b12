/*
 * Adds an optional progress callback to BasicRequest: subclasses call dispatchProgress with loaded
 * and total byte counts, and the call does nothing when no LoadingListener was given.
 */
package com.baidu.commonkit.httprequester.internal;

public abstract class LoadingRequest extends BasicRequest{

	private final LoadingListener loadingListener;
	
	public LoadingRequest(int method, String url,
			com.android.volley.Response.Listener<ResponseData> listener,
			com.android.volley.Response.ErrorListener errorListener, LoadingListener loadingListener) {
		super(method, url, listener, errorListener);
		this.loadingListener = loadingListener;
	}
	
	public void dispatchProgress(long loaded, long total) {
		if (loadingListener != null) {
			loadingListener.onProgress(loaded, total);
		}
	}
	
	/**
	 * DownloadRequest reports only once, after the body is written, with loaded equal to total.
	 */
	public interface LoadingListener {
		public void onProgress(long loaded, long total);
	}


}
