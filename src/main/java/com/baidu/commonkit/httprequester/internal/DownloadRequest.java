/*
 * Downloads a response body into the file given by setFile, optionally resuming: when resumable
 * and the file already has bytes, a Range header asks for the rest, and a 206 reply is appended
 * while any other status overwrites the file. Progress is reported once, after writing, and the
 * delivered ResponseData's body is the file's absolute path in UTF-8. setFile must be called
 * before the request runs, since both the headers and the parsing read the file.
 */
package com.baidu.commonkit.httprequester.internal;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DownloadRequest extends LoadingRequest{

	private long resumeOffset;
	private boolean resumable;
	private File mFile;
	public DownloadRequest(int method, String url,
			Response.Listener<ResponseData> listener, Response.ErrorListener errorListener,LoadingListener loadingListener) {
		super(method, url, listener, errorListener,loadingListener);		
	}
	
	/**
	 * Puts Range into BasicRequest's live header map, so it stays on this request; for a file
	 * already holding 1000 bytes this adds bytes=1000-, asking for byte 1000 onward.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		long start = mFile.length();
		if (resumable && (start > 0)) {
			headers.put("Range", "bytes=" + start + "-");
		}
		return headers;
	}
	
	/**
	 * Writes the body into the file, after the bytes already there when the server answered a
	 * resumed download with 206, and hands on the file's path as the response text.
	 */
	@Override
	protected Response<ResponseData> parseNetworkResponse(NetworkResponse response) {
		boolean append = resumable && response.statusCode == HttpURLConnection.HTTP_PARTIAL;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(mFile, append);
			out.write(response.data);
		} catch (IOException e) {
			return Response.error(new VolleyError(e));
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the bytes are written; a failed close leaves nothing to undo
				}
			}
		}
		long length = mFile.length();
		dispatchProgress(length, length);
		ResponseData data = new ResponseData(response.statusCode, response.headers,
				mFile.getAbsolutePath().getBytes(StandardCharsets.UTF_8));
		data.setCharset("UTF-8");
		return Response.success(data, null);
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
