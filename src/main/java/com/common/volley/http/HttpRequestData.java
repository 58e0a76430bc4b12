/*
 * Holds the settings for one HTTP request: URL, body bytes, method flags, encoding, gzip and
 * cookie options, an upload file with its MD5, a retry policy, and three tables of POST
 * parameters, GET parameters and headers. Building an instance copies the current user's CSRF
 * token into the POST table when that token is non-empty. The tables are handed out live, so
 * callers can fill them through either the add methods or the getters. UploadRequest later reads
 * the URL and the PUT bytes from an instance when it builds its network request.
 */
package com.common.volley.http;

import android.text.TextUtils;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.volley.DefaultRetryPolicy;
import com.baidu.volley.RetryPolicy;

import java.io.File;
import java.util.Hashtable;

/**
 * 封装http请求数据
 *
 */
public class HttpRequestData {
    //提供全局数据封装
    public static String userAgent = "";
    /**
     * Static, so one value is shared by every instance; both start as empty strings.
     */
    public static String referer = "";
	/**
	 * 编码格式
	 */
	protected String encode = "utf-8";
	/**
	 * 接口地址
	 */
	protected String url;
	/**
	 * 短接口地址
	 */
	protected String urlShort;
	/**
	 * 请求数据，用户传入已经封装好的body实体
	 */
	protected byte[] data;
	/**
	 * 是否为get请求
	 */
	protected boolean get = true;
	/**
	 * Independent of get: setPut does not change get and setGet does not change put, and they
	 * start as true and false.
	 */
	protected boolean put = false;
	private String contentLength;
	/**
	 * 是否使用gzip压缩
	 */
	protected boolean gzip = true;
	/**
	 * 是否为图片请求
	 */
	private boolean isImageRequest = false;
	/**
	 * 上传文件
	 */
	private File file;
	/**
	 * 图片md5
	 */
	private String contentMd5;
	/**
	 * Raw PUT body; UploadRequest copies it onto its network request through setData.
	 */
	protected byte[] putData;
	/**
	 * 请求的post参数
	 */
	private Hashtable<String, String> postParams = new Hashtable<String, String>();
	/**
	 * get请求的参数
	 */
	private Hashtable<String, String> getParams = new Hashtable<String, String>();
	/**
	 * 请求头
	 */
	private Hashtable<String, String> headers = new Hashtable<String, String>();
	/**
	 * 是否默认给url公参
	 */
	protected boolean appUrl = true;
	/**
	 * 是否保持上次cookie
	 */
	private boolean isKeep = false;
	private String cookie;

	/**
	 * 重试策略
	 */
	private RetryPolicy retryPolicy = new DefaultRetryPolicy();

	/**
	 * Seeds postParams with the current user's CSRF token under the key csrfToken; an empty or
	 * null token adds nothing, and a later addPostParam with that key replaces it.
	 */
	public HttpRequestData() {
		if (!TextUtils.isEmpty(AccountUtil.getAccountInstance().getCurrentUser()
				.getCsrfToken())) {
			postParams.put("csrfToken",
					AccountUtil.getAccountInstance().getCurrentUser()
							.getCsrfToken());
		}
	}

	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	public void setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}
	public String getContentMd5() {
		return contentMd5;
	}
	public void setContentMd5(String contentMd5) {
		this.contentMd5 = contentMd5;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}

	public String toString(boolean hasData) {
		return "";
	}

	private String getShortUrl() {
		return urlShort;
	}

	public boolean isImageRequest() {
		return isImageRequest;
	}

	public void setImageRequest(boolean isImageRequest) {
		this.isImageRequest = isImageRequest;
	}

	public boolean isGzip() {
		return gzip;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	public boolean isAppUrl() {
		return appUrl;
	}

	/**
	 * Turning the common URL parameters off also turns gzip off, but turning them back on leaves
	 * gzip as it is, so setGzip(true) is needed to restore it.
	 */
	public void setAppUrl(boolean b) {
		appUrl = b;
		if (!b) {
			gzip = false;
		}
	}

	public void setKeepLive(boolean isKeep) {
		this.isKeep = isKeep;
	}

	public boolean getKeepLive() {
		return isKeep;
	}

	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] b) {
		data = b;
	}

	public boolean isGet() {
		return get;
	}

	public void setGet(boolean b) {
		get = b;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getCookie() {
		return cookie;
	}

	public boolean isPut() {
		return put;
	}

	public void setPut(boolean b) {
		put = b;
	}

	public void setPutData(byte[] b) {
		putData = b;
	}

	public byte[] getPutData() {
		return putData;
	}

	public String getContentLength() {
		return contentLength;
	}

	public void setContentLength(String contentLength) {
		this.contentLength = contentLength;
	}

	/**
	 * Returns the live table, not a copy, so changes made through it affect this request.
	 */
	public Hashtable<String, String> getPostParam() {
		return postParams;
	}

	public Hashtable<String, String> getGetParam() {
		return getParams;
	}

	public Hashtable<String, String> getHeaders() {
		return headers;
	}

	/**
	 * A pair with a null name or value is dropped silently, since a Hashtable throws
	 * NullPointerException on null keys or values.
	 */
	public void addPostParam(String name, String value) {
		if (name == null || value == null) {
			return;
		}
		postParams.put(name, value);
	}

	public void addGetParam(String name, String value) {
		if (name == null) {
			return;
		}
		// Unlike addPostParam the name is kept: addGetParam("q", null) stores q mapped to an empty
		// string.
		if (value == null) {
			// 空值以空字符串代替
			getParams.put(name, "");
		} else {
			getParams.put(name, value);
		}
	}

	public void addHeader(String name, String value) {
		if (name == null) {
			return;
		}

		if (value == null) {
			// 空值以空字符串代替
			headers.put(name, "");
		} else {
			headers.put(name, value);
		}
	}
}
