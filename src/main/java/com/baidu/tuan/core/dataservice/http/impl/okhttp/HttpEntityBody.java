/*
 * Adapts an Apache HttpEntity to a RequestBody: the length and bytes come from the entity, which
 * writeTo streams into the sink's output stream.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.ultranet.MediaType;
import com.baidu.ultranet.RequestBody;

import java.io.IOException;

import okio.BufferedSink;

import org.apache.http.HttpEntity;

public final class HttpEntityBody extends RequestBody {
	public final static MediaType OCTET_STREAM = MediaType
			.IP("application/octet-stream");
	private final HttpEntity entity;
	private final MediaType mediaType;

	public HttpEntityBody(HttpEntity entity, String contentType) {
		this.entity = entity;
		// An explicit contentType wins, then the entity's Content-Type header, else OCTET_STREAM;
		// entity must be non-null when contentType is null.
		if (contentType != null) {
			this.mediaType = MediaType.IP(contentType);
		} else if (entity.getContentType() != null){
			this.mediaType = MediaType.IP(entity.getContentType().getValue());
		} else {
			mediaType = OCTET_STREAM;
		}
	}

	@Override
	public long contentLength() {
		return entity.getContentLength();
	}

	@Override
	public MediaType contentType() {
		return mediaType;
	}

	@Override
	public void writeTo(BufferedSink b) throws IOException {
		entity.writeTo(b.outputStream());
	}
}
