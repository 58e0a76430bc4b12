/*
 * Wraps another OkHttp request body, delegating its type and length and counting the bytes its
 * write passes through, so that a listener learns upload progress. writeTo routes the inner body's
 * output through a forwarding sink that reports a running total after each chunk.
 */
package com.baidu.commonkit.httprequester.internal;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

	public interface ProgressListener {
		void onProgress(long bytesWritten, long contentLength, boolean done);
	}

	private final RequestBody requestBody;

	private final ProgressListener lis;

	private BufferedSink bufferedSink;

	public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
		super();
		this.requestBody = requestBody;
		this.lis = progressListener;
	}

	@Override
	public MediaType contentType() {
		return requestBody.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return requestBody.contentLength();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// Each call wraps a new sink with a zeroed counter, so a body written again on retry
		// reports progress from zero.
		bufferedSink = Okio.buffer(sink(sink));
		requestBody.writeTo(bufferedSink);
		// Flushing pushes the last buffered bytes through the counting sink before writeTo
		// returns, so the final report is made.
		bufferedSink.flush();
	}

	private Sink sink(Sink sink) {
		return new ForwardingSink(sink) {
			long totalBytesWritten = 0L;
			long contentLength = 0L;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				// Length is fetched on the first write. For example, a 3000-byte body written as
				// 2048 then 952 bytes reports (2048, 3000, false) then (3000, 3000, true); an
				// unknown length of -1 never reports done.
				if (contentLength == 0) {
					contentLength = contentLength();
				}
				totalBytesWritten += byteCount;
				if (lis != null) {
					lis.onProgress(totalBytesWritten, contentLength, totalBytesWritten == contentLength);
				}
			}
		};
	}
}
