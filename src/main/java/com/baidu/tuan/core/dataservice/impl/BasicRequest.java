/*
 * Request that keeps its URL string and a Uri parsed from it; url() and toString() return the
 * string unchanged.
 */
package com.baidu.tuan.core.dataservice.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.Request;

public class BasicRequest implements Request {
	protected Uri uri;
	protected String url;

	public BasicRequest(String url) {
		this.url = url;
		updateUri();
	}

	@Override
	public String url() {
		return url;
	}

	@Override
	public Uri uri() {
		return uri;
	}

	/**
	 * When url is null or empty, uri is left as it was, which is null right after construction.
	 */
	protected void updateUri() {
		if (!TextUtils.isEmpty(url)) {
			uri = Uri.parse(url);
		}
	}

	@Override
	public String toString() {
		return url;
	}
}
