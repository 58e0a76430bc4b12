/*
 * Runs one HTTP request through a bridge to a remote engine and turns the answer into a Response.
 * execute fills in default headers and cookies and converts the request to a bundle. A body that
 * is absent or shorter than 16384 bytes is embedded in that bundle; any other body is streamed
 * through RequestBodyPipe, which the remote side drains via ChunkReader. A result callback (the
 * anonymous one or ResponseListener) sets response or failure and counts down the shared latch, as
 * do cancel and the pipe timeouts. awaitResponse waits on that latch, then wraps the body for
 * speed measurement, stores cookies and gunzips when needed; getResponse only works after a
 * response has arrived.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.Cookie;
import com.baidu.ultranet.CookieJar;
import com.baidu.ultranet.Headers;
import com.baidu.ultranet.Log;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.RequestBody;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.bridge.UltraNetBridge;
import com.baidu.ultranet.engine.cronet.bridge.BundleBridge;
import com.baidu.ultranet.engine.cronet.bridge.JournalBundles;
import com.baidu.ultranet.extent.io.SpeedAnalysisSource;
import com.baidu.ultranet.internal.Util;
import com.baidu.ultranet.internal.Version;
import com.baidu.ultranet.internal.http.RealResponseBody;
import com.baidu.ultranet.utils.CancelException;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.KeepMethod;
import com.baidu.ultranet.utils.StreamUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okio.AsyncTimeout;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSource;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

public final class CronetCall {
    private final OkHttpClient client;
    private final Request request;
    private final UltraNetBridge bridge;
    /**
     * Set only when execute added Accept-Encoding itself. In that case the bundle is built with
     * the flag false and awaitResponse decodes the gzip body.
     */
    private boolean gzipRequested;
    private boolean zeroRtt;
    /**
     * Starts true. When it is false at conversion time, disableZeroRtt is applied to the bundle;
     * disableRetention and the streamed-body path clear it.
     */
    private boolean retainBundle = true;

    /**
     * Read from the converted bundle in execute. cancel uses it to tell the bridge, so it is 0 if
     * cancel runs before execute.
     */
    private long requestId;
    /**
     * Written by result callbacks, pipe timeouts and cancel, which can run on threads other than
     * the caller's. awaitResponse throws it both before and after waiting.
     */
    IOException failure;
    /**
     * Released by whichever of callback, cancel or timeout comes first. Further countDown calls on
     * a latch already at zero have no effect.
     */
    final CountDownLatch done = new CountDownLatch(1);
    RequestBodyPipe requestBody;
    /**
     * The first successful callback wins, because both callbacks only assign this while it is
     * null.
     */
    Response response;

    public CronetCall(OkHttpClient client, Request request, UltraNetBridge bridge) {
        this.client = client;
        this.request = request;
        // The journal is reset and the start time stamped on construction, so a call made by
        // retryCall restarts the same request's timeline.
        this.request.journal().reset();
        this.request.journal().getTimeline().setCallStart(System.currentTimeMillis());
        this.bridge = bridge;
    }

    public final CronetCall disableRetention() {
        retainBundle = false;
        return this;
    }

    public final void execute() throws IOException, RemoteException {
        if (bridge == null) {
            throw new EngineException("ultranet bridge is null");
        }

        Request.Builder builder = request.newBuilder();

        // Each default below is added only when the caller left that header unset, so caller
        // values always take precedence.
        if (request.header("Host") == null) {
            builder.header("Host", Util.hostHeader(request.url(),
                    false));
        }

        if (request.header("Connection") == null) {
            builder.header("Connection", "Keep-Alive");
        }

        if (request.header("Accept-Encoding") == null) {
            gzipRequested = true;
            builder.header("Accept-Encoding", "gzip");
        }

        // Loaded cookies are joined into one header, for example a=1 and b=2 become "a=1; b=2". An
        // empty list adds no Cookie header.
        List<Cookie> lookup = client.cookieJar().loadForRequest(request.url());
        if (!lookup.isEmpty()) {
            StringBuilder cookies = new StringBuilder();
            for (int i = 0, size = lookup.size(); i < size; i++) {
                if (i > 0) {
                    cookies.append("; ");
                }
                Cookie cookie = lookup.get(i);
                cookies.append(cookie.name()).append('=').append(cookie.value());
            }
            builder.header("Cookie", cookies.toString());
        }

        if (request.header("User-Agent") == null) {
            builder.header("User-Agent", Version.userAgent());
        }

        RequestBody body = request.body();
        // A length of -1 means unknown, so no Content-Length is sent and the body takes the
        // streamed path below.
        if (body != null && body.contentLength() > -1) {
            builder.header("Content-Length", Long.toString(body.contentLength()));
        }

        // build and convert it
        Request start = builder.build();
        RequestBody originBody = request.body();
        // The third argument is true when the caller chose its own Accept-Encoding. Here requestId
        // is taken from the bundle, so the id exists before anything is started.
        Bundle bundle = BundleBridge.requestToBundle(client, start, !gzipRequested);
        requestId = BundleBridge.getRequestId(bundle);
        if (!retainBundle) {
            BundleBridge.disableZeroRtt(bundle);
        }

        // zero-rtt constraints
        if (originBody != null && (originBody.contentLength() <= -1 || originBody.contentLength() >= 16384)) {
            // we should do normal way with inner pipe to hold content
            zeroRtt = true;
            retainBundle = false;
            if (Log.isLoggable(android.util.Log.VERBOSE))
                Log.v("cronet_http_engine", "disable 0-rtt since content length unknown or exceeds 16384");
            BundleBridge.disableZeroRtt(bundle);
            // The pipe starts its connect clock now, so the remote side must make its first read
            // within the connect timeout.
            requestBody = new RequestBodyPipe(
                    client.connectTimeoutMillis(), client.writeTimeoutMillis());
            ChunkReader reader = new ChunkReader(this);
            ResponseListener listener = new ResponseListener(this, start);
            // The bridge is started before the body is written, so the remote side can drain the
            // pipe while writeTo below blocks whenever more than 32 KiB is waiting.
            bridge.start(bundle, reader, listener);

            BufferedSink bufferedSink = Okio.buffer(requestBody);
            originBody.writeTo(bufferedSink);
            // emit pushes the sink's remaining bytes into the pipe. finishWriting then wakes a
            // reader waiting for a full chunk so it can take the short tail.
            bufferedSink.emit();
            requestBody.finishWriting();
        }
        // no body or a body under 16KB, read into bundle
        else {
            sendBundle(bundle, start, originBody);
        }
    }

    private void sendBundle(Bundle bundle, final Request request, RequestBody body)
            throws IOException, RemoteException {
        if (body != null) {
            // The body is expected to fit in 16384 bytes, as checked by execute through
            // contentLength. The whole 16384-byte array goes into the bundle whatever the body
            // length, and unused bytes stay zero.
            byte[] buf = new byte[16384];
            Buffer source = new Buffer();
            body.writeTo(source);
            int read = 0;
            // Reads from the staging buffer repeatedly, advancing the offset, until the buffer is
            // empty.
            while (source.size() > 0) {
                read += source.read(buf, read, 16384-read);
            }
            bundle.putByteArray("body", buf);
        }
        // There is no RemoteSource because the body travels inside the bundle. The callback
        // mirrors ResponseListener.
        bridge.start(bundle,
                null,
                new RemoteCallback.RemoteCallbackStub() {
                    @Override
                    public void onResult(Bundle bundle, RemoteSource source) throws RemoteException {
                        if (BundleBridge.isSuccess(bundle)) {
                            if (response == null) {
                                response = BundleBridge.toResponse(request, bundle, source);
                            }
                        }
                        else {
                            failure = BundleBridge.bundleToException(bundle);
                            JournalBundles.copyBasicInfo(request.journal(), bundle);
                            StreamUtils.closeQuietly(requestBody);
                        }
                        done.countDown();
                    }
                });
    }

    public final Response getResponse() {
        // Throws until a response has arrived. After awaitResponse it returns the wrapped,
        // possibly decoded response.
        if (response == null) {
            throw new IllegalStateException();
        }
        return response;
    }

    public final void cancel() {
        try {
            // Errors from the bridge are swallowed so that the local cleanup below still runs.
            bridge.setTimeout(requestId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Closing the pipe wakes any writer or reader blocked on its buffer.
        StreamUtils.closeQuietly(requestBody);
        // An earlier failure, such as a timeout message, is kept instead of being replaced with a
        // cancel.
        if (failure == null) {
            failure = new CancelException("Canceled");
        }
        done.countDown();
    }

    public final void awaitResponse() throws IOException {
        if (failure != null) {
            throw failure;
        }

        try {
            // A streamed call waits the read timeout. Otherwise it waits the connect timeout plus
            // 1000 ms, for example 10000 ms becomes 11000. The result of await is ignored, and a
            // timeout shows up as both fields still being null.
            if (zeroRtt) {
                done.await(client.readTimeoutMillis(), TimeUnit.MILLISECONDS);
                if (response == null && failure == null) {
                    failure = new SocketTimeoutException("cronet engine fail to read in "
                            + client.readTimeoutMillis() + "ms");
                }
            }
            else {
                done.await(client.connectTimeoutMillis() + 1000, TimeUnit.MILLISECONDS);
                if (response == null && failure == null) {
                    failure = new SocketTimeoutException("cronet engine fail to connect in "
                            + client.connectTimeoutMillis() + "ms");
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // After an interrupt, cancel records a CancelException unless a failure already
            // exists, and the check below throws it.
            cancel();
        }
        if (failure != null) {
            throw failure;
        }

        // Guards the case where the latch was released but neither response nor failure was set.
        if (response == null) {
            throw new EngineException("engine fail");
        }

        // hijack response to detect read speed from a wrapped source
        if (response.body() != null) {
            // The body is wrapped to measure read speed. The headers stay unchanged.
            SpeedAnalysisSource axon = new SpeedAnalysisSource(response.body().source());
            response = response.newBuilder()
                    .body(new RealResponseBody(response.headers(), Okio.buffer(axon)))
                    .build();
        }

        // store cookie
        Headers cookieHeaders = response.headers();
        // With NO_COOKIES the headers are not parsed at all.
        if (client.cookieJar() != CookieJar.NO_COOKIES) {
            List<Cookie> cookies = Cookie.parseAll(request.url(), cookieHeaders);

            if (!cookies.isEmpty()) {
                client.cookieJar().saveFromResponse(request.url(), cookies);
            }
        }

        // hijack inner decoding
        Response finalResponse = this.response;
        // Decoding happens only when this call added Accept-Encoding. If the caller asked for gzip
        // itself, it gets the raw compressed body.
        if (gzipRequested
                && "gzip".equalsIgnoreCase(finalResponse.header("Content-Encoding"))
                && finalResponse.body() != null) {
            GzipSource axon = new GzipSource(finalResponse.body().source());

            // Content-Length is removed because it counted compressed bytes and no longer matches
            // the decoded stream.
            Headers strippedHeaders = finalResponse.headers().newBuilder()
                    .removeAll("Content-Length")
                    .build();

            finalResponse = finalResponse.newBuilder()
                    .headers(strippedHeaders)
                    .body(new RealResponseBody(strippedHeaders, Okio.buffer(axon)))
                    .build();
        }
        response = finalResponse;
    }

    public final CronetCall retryCall(CronetRequestException e) throws IOException {
        // The body counts as empty when there is none or its declared length is 0.
        boolean bodyEmpty = request != null
                && (request.body() == null || request.body().contentLength() == 0);

        // A new call is returned only for a retryable error, and only if the body travelled in the
        // bundle or is empty. A streamed, non-empty body yields null.
        if ((!zeroRtt || bodyEmpty) && e.isRetryable()) {
            return new CronetCall(client, request, bridge);
        }

        return null;
    }

    // Holds the streamed request body until the remote side reads it
    final class RequestBodyPipe implements KeepMethod, Sink {
        /**
         * The buffer is both the data store and the monitor. Writers wait while more than 32768
         * bytes are held, and readers wait until the requested count is present, unless the pipe
         * is finished or closed.
         */
        private final Buffer buffer = new Buffer();
        /**
         * These flags are volatile because the wait loops and the timeout threads read them.
         */
        private volatile boolean closed;
        private volatile boolean firstRead = true;
        private volatile boolean written;
        /**
         * Entered in the constructor and exited at the first read. If nothing reads in time, it
         * records a timeout, closes the pipe and cancels the call. The message converts
         * nanoseconds to ms, for example 10000000000 ns becomes 10000ms.
         */
        private final AsyncTimeout connectTimeout = new AsyncTimeout() {
            @Override
            protected void timedOut() {
                failure = new SocketTimeoutException("cronet engine fail to connect in "
                        + (timeoutNanos() / 1000000) + "ms");
                try {
                    RequestBodyPipe.this.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                CronetCall.this.cancel();
            }
        };
        /**
         * Entered after a read that got its full byte count, and exited at the start of the next
         * read. It times the gap between the remote side's reads.
         */
        private final AsyncTimeout writeTimeout = new AsyncTimeout() {
            @Override
            protected void timedOut() {
                failure = new SocketTimeoutException("cronet engine fail to write in "
                        + (timeoutNanos() / 1000000) + "ms");
                try {
                    RequestBodyPipe.this.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                CronetCall.this.cancel();
            }
        };

        public RequestBodyPipe(long connectDeadline, long writeDeadline) {
            connectTimeout.timeout(connectDeadline, TimeUnit.MILLISECONDS);
            writeTimeout.timeout(writeDeadline, TimeUnit.MILLISECONDS);
            connectTimeout.enter();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            synchronized (buffer) {
                // The size is checked before writing, so one write can push the buffer past the
                // limit, for example 30000 buffered plus 8192 written gives 38192. An interrupt is
                // ignored and the loop checks again.
                while (!closed && !written && buffer.size() > 32 * 1024) {
                    try {
                        buffer.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A closed pipe throws only when a failure was recorded. Otherwise the bytes are
                // still appended.
                if (closed && failure != null) {
                    throw failure;
                }
                buffer.write(source, byteCount);
                // Readers are woken here only once more than 32 KiB is buffered. Smaller
                // remainders reach them through finishWriting or close.
                if (buffer.size() > 32 * 1024) {
                    buffer.notifyAll();
                }
            }
        }

        @Override
        public void flush() throws IOException {
            // dummy
        }

        public int read(byte[] sink, int off, int byteCount) throws IOException {
            boolean pause = false;
            try {
                // The first read stops the connect clock. Later reads stop the write clock started
                // by the previous full read.
                if (firstRead) {
                    firstRead = false;
                    connectTimeout.exit();
                }
                else {
                    writeTimeout.exit();
                }
                synchronized (buffer) {
                    // Once the pipe is finished or closed, the read may return fewer bytes than
                    // asked, or -1 when the buffer is empty.
                    while (!closed && !written && buffer.size() < byteCount) {
                        try {
                            buffer.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    int read = buffer.read(sink, off, byteCount);
                    // This wakes a writer that is blocked at the 32 KiB limit once less than one
                    // full request's worth is left.
                    if (buffer.size() < byteCount) {
                        buffer.notifyAll();
                    }
                    // Only a full read restarts the write clock. A short read or -1 at the end of
                    // data leaves it stopped.
                    pause = read >= byteCount;

                    return read;
                }

            } finally {
                // resume timeout counting
                if (pause) {
                    writeTimeout.enter();
                }
            }
        }

        public void finishWriting() {
            // The flag is set before taking the lock, so every loop woken by notifyAll sees it and
            // stops waiting.
            written = true;
            synchronized (buffer) {
                buffer.notifyAll();
            }
        }

        @Override
        public Timeout timeout() {
            // The sink itself reports no deadline. Timing comes only from the two AsyncTimeouts
            // above.
            return Timeout.NONE;
        }

        @Override
        public void close() throws IOException {
            closed = true;
            synchronized (buffer) {
                buffer.notifyAll();
            }
        }
    }
}
