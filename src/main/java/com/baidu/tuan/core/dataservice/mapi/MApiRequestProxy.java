/*
 * Implements MApiRequest by forwarding each call to the protected request field, which this class
 * never assigns, so a subclass or same-package code must set it. While that field is null, getters
 * return null, false or Priority.MEDIUM and setters do nothing.
 */
package com.baidu.tuan.core.dataservice.mapi;

import android.net.Uri;

import com.baidu.tuan.core.dataservice.http.HttpParams;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

public class MApiRequestProxy implements MApiRequest {
	/**
	 * Read afresh on every call and never cached, so reassigning it retargets the proxy at once.
	 */
	protected MApiRequest request;

	@Override
	public String method() {
		return request == null ? null : request.method();
	}

	@Override
	public InputStream input() {
		return request == null ? null : request.input();
	}

	@Override
	public List<NameValuePair> headers() {
		return request == null ? null : request.headers();
	}

	@Override
	public void addHeader(String name, String value) {
        if (request != null) {
            request.addHeader(name, value);
        }
	}

	@Override
	public HttpParams httpParams() {
		return request == null ? null :	request.httpParams();
	}

	@Override
	public boolean autoFallbackToHttp() {
		// With no target this returns false, so no HTTP fallback is reported.
		return request == null ? false :  request.autoFallbackToHttp();
	}

	@Override
	public void useHttps(boolean https) {
        if (request != null) {
            request.useHttps(https);
        }
	}

	@Override
	public String url() {
		return request == null ? null : request.url();
	}

	@Override
	public Uri uri() {
		return request == null ? null :	request.uri();
	}

	@Override
	public void setHost(String host) {
        if (request != null) {
            request.setHost(host);
        }
	}

	@Override
	public void setParamsCreator(BasicParamsCreator creator) {
        // A null creator is dropped rather than forwarded, so the target keeps its current
        // creator; no other setter filters its argument.
        if (request != null && creator != null) {
            request.setParamsCreator(creator);
        }
	}

	@Override
	public Priority priority() {
		// Example: a proxy with no target returns MEDIUM here, never null, unlike the other
		// getters.
		return request == null ? Priority.MEDIUM : request.priority();
	}

	@Override
	public void setPriority(Priority priority) {
        if (request != null) {
            request.setPriority(priority);
        }
	}

	@Override
	public Class<?> getResultClass() {
		return request == null ? null : request.getResultClass();
	}

	@Override
	public CacheType getCacheType() {
		// With no target this returns null, so a check against CacheType.RIVAL comes out false.
		return request == null ? null : request.getCacheType();
	}

	@Override
	public String getApiPath() {
		return request == null ? null : request.getApiPath();
	}

	@Override
	public List<String> getExcludeParams() {
		return request == null ? null : request.getExcludeParams();
	}

	@Override
	public DefaultMApiService.Session getSession() {
		return request == null ? null : request.getSession();
	}

	@Override
	public MApiResultParser getResultParser() {
		return request == null ? null : request.getResultParser();
	}

	@Override
	public void setLastRequestUrl(String lastRequestUrl) {
        // With no target the value is discarded, not kept for a later target.
        if (request != null) {
            request.setLastRequestUrl(lastRequestUrl);
        }
	}

	@Override
	public String getLastRequestUrl() {
		return request == null ? null : request.getLastRequestUrl();
	}
}
