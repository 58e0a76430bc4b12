package com.baidu.commonkit.httprequester.internal;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.File;
import java.util.Map;

public class DownloadRequest extends LoadingRequest{

	private long resumeOffset;
	private boolean resumable;
	private File mFile;
	public DownloadRequest(int method, String url,
			Response.Listener<ResponseData> listener, Response.ErrorListener errorListener,LoadingListener loadingListener) {
		super(method, url, listener, errorListener,loadingListener);		
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		// setFile must be called before the request is sent. A missing file has length 0, so the
		// download starts from the beginning.
		long start = mFile.length();
		if (resumable && (start > 0)) {
			// Requests only the bytes after those already on disk. For example, a 1024-byte file
			// sends "bytes=1024-".
			headers.put("Range", "bytes=" + start + "-");
		}
		return headers;
	}
	
	public void setFile(File file){
		mFile=file;
	}
	
	public File getFile(){
		return mFile;
	}
	
	public boolean isResumable() {
		return resumable;
	}

	public void setResumable(boolean resumable) {
		this.resumable = resumable;
	}

	public long getResumeOffset() {
		return resumeOffset;
	}

}
