/*
 * Wraps another RequestBody so that each chunk reaching the network sink is counted and reported
 * to a listener, while length and content type pass straight through. writeTo routes the wrapped
 * body's output through a counting sink and flushes it before returning.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.ultranet.MediaType;
import com.baidu.ultranet.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    interface ProgressListener {
        /**
         * 进度回调
         * @param bytesSent 已传输字节数
         * @param totalBytes 总字节数
         */
        public void onProgress(long bytesSent, long totalBytes);
    }

    private final RequestBody body;
    private final ProgressListener listener;
    private BufferedSink bufferedSink;
    private Sink countedSink;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink wrapped = createCountingSink(sink);
        body.writeTo(wrapped);
        // emit pushes the buffered bytes down to the counting sink, so the last progress callback
        // happens before writeTo returns.
        wrapped.emit();
    }

    /**
     * The cached wrapper is reused only while the same sink is passed; a different sink gets a new
     * wrapper whose count restarts at 0. The count is cumulative: chunks of 8192 and 1808 bytes of
     * a 10,000-byte body report 8192/10000, then 10000/10000.
     */
    public BufferedSink createCountingSink(Sink sink) {
        if (bufferedSink == null || countedSink != sink) {
            countedSink = sink;
            bufferedSink = Okio.buffer(new ForwardingSink(sink) {

                long totalBytesWritten = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    //We can catch this to write our progress
                    super.write(source, byteCount);
                    totalBytesWritten += byteCount;
                    listener.onProgress(totalBytesWritten, body.contentLength());
                }
            });
        }
        return bufferedSink;
    }
}
