/*
 * Builds a request that carries form parameters and file parts, reporting progress through
 * LoadingRequest. Parameters and parts accumulate across add calls, a repeated parameter key
 * replacing the earlier value, and getParams and getFileParts return the live collections. A
 * network error caused by a missing file becomes PostFileNotFoundError, which callers can pick out
 * with instanceof.
 */
package com.baidu.commonkit.httprequester.internal;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.commonkit.httprequester.pub.FileUploader;
import com.baidu.commonkit.httprequester.pub.FileUploader.FilePart;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiPartRequest extends LoadingRequest{

	
	private List<FilePart> fileParts = new ArrayList<FileUploader.FilePart>();

	private Map<String, String> mParams = new HashMap<String, String>();
	
	public MultiPartRequest(int method, String url,
			Response.Listener<ResponseData> listener, Response.ErrorListener errorListener, LoadingListener loadingListener) {
		super(method, url, listener, errorListener, loadingListener);
	}

	public void addParams(Map<String, String> params) {
		mParams.putAll(params);
	}

	public void addFileParts(List<FilePart> parts) {
		fileParts.addAll(parts);
	}

	public List<FilePart> getFileParts() {
		return fileParts;
	}

	@Override
	public Map<String, String> getParams() {
		return mParams;
	}
	

	/**
	 * Only the direct cause is checked; a FileNotFoundException wrapped one level deeper goes to
	 * Volley's default handling.
	 */
	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		Throwable cause = volleyError.getCause();
		if (cause instanceof FileNotFoundException) {
			return new PostFileNotFoundError(cause);
		} else {
			return super.parseNetworkError(volleyError);
		}
	}
	
	public class PostFileNotFoundError extends VolleyError {

		public PostFileNotFoundError(Throwable cause) {
			super(cause);
		}
		
	}
}
