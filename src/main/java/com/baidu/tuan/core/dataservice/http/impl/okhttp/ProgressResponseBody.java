/*
 * Wraps a ResponseBody so that reading from its source reports the running byte total, the
 * declared length and a done flag to a listener. close and contentLength go straight to the
 * wrapped body.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.ultranet.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    interface ProgressListener {
        /**
         * 进度回调
         * @param bytesRead 已传输字节数
         * @param totalBytes 总字节数
         * @param done 是否完成
         */
        public void onProgress(long bytesRead, long totalBytes, boolean done);
    }

    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private ProgressListener listener;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public void close() {
        responseBody.close();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapper is built once and cached, so all callers share one buffered source and one
        // running count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {

            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // The end-of-stream read adds nothing but sets done. For example, reads of 4096,
                // 4096 and then -1 report 4096 not done, 8192 not done, and 8192 done.
                listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
