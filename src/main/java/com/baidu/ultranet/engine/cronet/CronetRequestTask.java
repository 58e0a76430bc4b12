/*
 * Runs one Cronet request on the calling thread and reports its outcome through a RemoteCallback.
 * run registers the task, builds and starts the UrlRequest, arms the connect timeout and then
 * blocks in the LoopExecutor. Cronet calls RequestCallback, which copies body bytes into
 * responseBuffer and, once headers arrive, hands a ResponseReaderTask to the dispatcher; that
 * task's BodySource drains the buffer on another thread. The fields lock, responseBuffer, closed,
 * canceled and exception are shared between these threads, and wait/notifyAll on lock is how a
 * blocked reader learns of new data, completion, failure or cancellation. If no reader was handed
 * off, finish sends an error bundle instead.
 */
package com.baidu.ultranet.engine.cronet;

import android.os.Bundle;
import android.os.RemoteException;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.bridge.BundleBridge;
import com.baidu.ultranet.engine.cronet.bridge.JournalBundles;
import com.baidu.ultranet.engine.cronet.bridge.LoopExecutor;
import com.baidu.ultranet.extent.log.Timeline;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.KeepMethod;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.AsyncTimeout;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public final class CronetRequestTask implements Runnable {

    private final Bundle requestBundle;
    private final long requestId;
    private final CronetEngineManager engine;
    private RemoteSource uploadSource;
    RemoteCallback callback;
    /**
     * Set once a result has been handed off, by finish or by onResponseStarted, so run's finally
     * block does not send a second one.
     */
    private volatile boolean finished;
    /**
     * canceled is set by cancel; closed is set only by onSucceeded and means no more bytes will be
     * added to responseBuffer.
     */
    private volatile boolean canceled;
    private volatile boolean closed;
    private UrlRequest urlRequest;
    private String requestUrl;
    Timeline timeline;
    private final Buffer responseBuffer = new Buffer();// read by bridge, write by cronet
    private final Object lock = new Object();
    private boolean initialized = true;
    private final LoopExecutor responseAccumulator = new LoopExecutor();
    Map<String, String> responseHeaders;
    UrlResponseInfo responseInfo;
    String requestRoute;
    /**
     * Most writers set this only while it is still null, so the first cause, such as a timeout
     * that triggered the cancel, is what the caller finally sees.
     */
    Exception exception;
    /**
     * Holds the two URLs of the last redirect hop only; see onRedirectReceived.
     */
    ArrayList<String> cookies;

    public CronetRequestTask(CronetEngineManager engine, Bundle bundle, RemoteSource body, RemoteCallback cb) {
        this.timeline = new Timeline();
        this.engine = engine;
        this.requestBundle = bundle;
        this.requestId = BundleBridge.getRequestId(bundle);
        this.callback = cb;
        this.uploadSource = body;
        this.requestUrl = BundleBridge.getUrl(bundle);
        // Each timeout is read in milliseconds and defaults to 10 * 1000 = 10000 ms when the key
        // is absent.
        int connectTimeout = bundle.getInt("connect_timeout", 10 * 1000);
        int readTimeout = bundle.getInt("read_timeout", 10 * 1000);
        int writeTimeout = bundle.getInt("write_timeout", 10 * 1000);
        this.connectTimeout.timeout(connectTimeout, TimeUnit.MILLISECONDS);
        this.readTimeout.timeout(readTimeout, TimeUnit.MILLISECONDS);
        this.writeTimeout.timeout(writeTimeout, TimeUnit.MILLISECONDS);
    }

    /**
     * okio calls timedOut on its watchdog thread when enter was not followed by exit before the
     * deadline; recording the exception before cancel lets onCanceled and BodySource report it.
     * Example: timeoutNanos 10,000,000,000 / 1,000,000 gives "10000ms".
     */
    private final AsyncTimeout connectTimeout = new AsyncTimeout() {
        @Override
        protected final void timedOut() {
            exception = new SocketTimeoutException("cronet engine fail to connect in " + timeoutNanos() / 1000000L + "ms");
            CronetRequestTask.this.cancel();
        }
    };

    private final AsyncTimeout readTimeout = new AsyncTimeout() {
        @Override
        protected final void timedOut() {
            exception = new SocketTimeoutException("cronet engine fail to read in " + timeoutNanos() / 1000000L + "ms");
            CronetRequestTask.this.cancel();
        }
    };

    private final AsyncTimeout writeTimeout = new AsyncTimeout() {
        @Override
        protected final void timedOut() {
            exception = new SocketTimeoutException("cronet engine fail to write in " + timeoutNanos() / 1000000L + "ms");
            CronetRequestTask.this.cancel();
        }
    };

    /**
     * run's finally block exits this timeout whatever happens, so its watchdog cannot cancel a
     * task that has already ended.
     */
    public final AsyncTimeout getWriteTimeout() {
        return writeTimeout;
    }

    public final long getRequestId() {
        return requestId;
    }

    /**
     * urlRequest is read once into a local because another thread may assign it; before start it
     * is null, and then only the flag and the wake-up take effect.
     */
    public final void cancel() {
        canceled = true;
        UrlRequest request = urlRequest;
        if (request != null) {
            request.cancel();
        }
        notifyWaiters();
    }

    /**
     * Wakes a BodySource blocked in lock.wait so it rechecks canceled, closed and exception.
     */
    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public final void run() {
        try {
            if (Log.isLoggable(android.util.Log.DEBUG)) Log.d("ultranet_task", "start " + requestId + " " + requestBundle.getString("url"));
            engine.register(this);
            // Keeps a second run on the same task from building another UrlRequest.
            if (urlRequest == null) {
                RequestCallback callback = new RequestCallback();
                this.urlRequest = BundleBridge.buildUrlRequest(this, requestBundle, uploadSource, callback, responseAccumulator, engine.getEngine());
                // Armed before start so the whole connect phase, redirects included, is covered
                // until onResponseStarted exits it.
                connectTimeout.enter();
                urlRequest.start();
                timeline.setCallStart(System.currentTimeMillis());
                // RequestCallback forwards onSucceeded, onFailed and onCanceled to this same
                // executor.
                responseAccumulator.runLoop();
            }
        } catch (Exception e) {
            // An exception already recorded, for example by a timeout, is kept in preference to
            // the one thrown here.
            if (exception == null) exception = e;
            e.printStackTrace();
        } catch (Throwable t) {
            // Non-Exception throwables are wrapped so the field always holds an Exception.
            if (exception == null) exception = new IOException(t);
            t.printStackTrace();
        } finally {
            // Exited regardless of outcome so neither watchdog can fire into a finished task;
            // failures here are swallowed so unregister still runs.
            exitTimeout(connectTimeout);
            exitTimeout(writeTimeout);
            // finished is still false when no body reader was dispatched, so without finish the
            // caller would never hear back.
            if (!finished) finish();
            uploadSource = null;
            engine.unregister(this);
        }
        if (Log.isLoggable(android.util.Log.DEBUG)) Log.d("ultranet_task", (exception == null ? "finish " : "fail ") + requestId + " " + requestBundle.getString("url"));
    }

    private static void exitTimeout(AsyncTimeout timeout) {
        try {
            if (timeout != null) timeout.exit();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Falls back to an EngineException when the request ended with no reported error, then appends
     * the headers and the last redirect hop before posting delivery to the dispatcher.
     */
    private void finish() {
        this.finished = true;
        Exception exception = this.exception;
        if (exception == null) {
            exception = new EngineException("engine fail to callback");
        }
        this.exception = exception;
        final Bundle bundle = BundleBridge.exceptionToBundle(exception);
        JournalBundles.putMapEntries(responseHeaders, bundle);
        JournalBundles.putRedirectUrls(cookies, bundle);
        engine.getDispatcher().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final RemoteCallback cb = callback;
                    if (cb != null) {
                        // The null reader tells the callback there is no body; clearing callback
                        // afterwards means this path delivers at most once.
                        cb.onResult(bundle, null);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    callback = null;
                }
            }
        });
    }

    private final class RequestCallback extends UrlRequest.Callback {

        @Override
        public final void onRedirectReceived(final UrlRequest request, final UrlResponseInfo info, final String newLocationUrl) {
            // keep the last hop for the result bundle
            if (cookies == null) cookies = new ArrayList<String>(); else cookies.clear();
            // Example: A redirects to B, then B to C; the list ends as [B, C].
            cookies.add(info.getUrl());
            cookies.add(newLocationUrl);
            request.followRedirect();
        }

        @Override
        public final void onResponseStarted(final UrlRequest r, final UrlResponseInfo info) {
            try {
                // the connect phase is over
                connectTimeout.exit();
                // Stored before the reader is dispatched so ResponseReaderTask can read the
                // received byte count from it.
                responseInfo = info;
                // The default capacity of an Okio Buffer segment pool is 64 KiB.
                int capacity = 64 * 1024;
                // This first read starts the body flow; onReadCompleted hands the same ByteBuffer
                // back for every following read.
                r.read(ByteBuffer.allocate(capacity));

                // hand the body over to the remote callback
                final RemoteCallback cb = callback;
                // Without a callback no reader is dispatched and finished stays false, so run's
                // finally reports an error through finish.
                if (cb != null) {
                    BodySource body = new BodySource();
                    body.task = CronetRequestTask.this;
                    ResponseReaderTask reader = new ResponseReaderTask();
                    reader.bundle = BundleBridge.getResponseBundle(r, info);
                    reader.task = CronetRequestTask.this;
                    reader.source = Okio.buffer(body);
                    // Set before dispatch so run's finally skips finish; from here the reader owns
                    // the callback.
                    finished = true;
                    engine.getDispatcher().execute(reader);
                }
            } catch (Exception e) {
                // cancel makes Cronet call onCanceled, which keeps this exception because the
                // field is no longer null.
                exception = e;
                cancel();
            }
        }

        @Override
        public final void onReadCompleted(final UrlRequest request, final UrlResponseInfo info, final ByteBuffer byteBuffer) {
            // flip turns the bytes Cronet wrote into the readable range; copying them out lets the
            // ByteBuffer be cleared and reused at once.
            byteBuffer.flip();
            byte[] bytes = new byte[byteBuffer.remaining()];
            byteBuffer.get(bytes);
            // Pairs with BodySource's wait loop: a reader asking for 8192 bytes with 5000 buffered
            // wakes, rechecks, and waits again until enough arrive or the body ends.
            synchronized (lock) {
                responseBuffer.write(bytes);
                lock.notifyAll();
            }
            byteBuffer.clear();
            request.read(byteBuffer);
        }

        @Override
        public final void onSucceeded(final UrlRequest request, final UrlResponseInfo info) {
            // closed is set before notifying, so a reader that wakes returns what is left instead
            // of waiting for more.
            closed = true;
            notifyWaiters();
            responseAccumulator.onSucceeded(request, info);
        }

        @Override
        public final void onFailed(final UrlRequest request, final UrlResponseInfo info, final CronetException error) {
            if (exception == null) {
                exception = error;
            }
            notifyWaiters();
            responseAccumulator.onFailed(request, info, error);
        }

        @Override
        public final void onCanceled(final UrlRequest request, final UrlResponseInfo info) {
            // The current exception, such as a timeout, becomes the cause, and since it is stored
            // only when none exists, the original cause stays the one reported.
            CronetException error = new CronetException("cronet request canceled", exception) {};
            if (exception == null) {
                exception = error;
            }
            notifyWaiters();
            // Cancellation is passed on as a failure, so runLoop ends the same way as for
            // onFailed.
            responseAccumulator.onFailed(request, info, error);
        }

    }

    /**
     * Blocking read over responseBuffer. It waits until byteCount bytes are buffered or the body
     * is closed, then returns whatever is there; a cancelled or failed body throws.
     */
    private final class BodySource implements KeepMethod, Source {// write on engine inner thread, read on java okio thread

        CronetRequestTask task;

        @Override
        public final long read(Buffer sink, long byteCount) throws IOException {
            if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v("ultranet", Thread.currentThread().getName() + " request " + task.requestId + " read");
            synchronized (task.lock) {
                try {
                    // Entered on every read call so the deadline covers only the wait; if it
                    // fires, cancel notifies and the loop breaks.
                    task.readTimeout.enter();
                    while (task.responseBuffer.size() < byteCount && !task.closed) {
                        // A cancelled or failed task stops the wait even with too few bytes; the
                        // check after the loop turns that into an exception.
                        if (task.canceled || task.closed || task.exception != null) {
                            break;
                        }
                        try {
                            // An interrupt is printed and the loop keeps waiting.
                            task.lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Throwable t) {
                    // Exited before rethrowing so the watchdog cannot fire after this read has
                    // left.
                    task.readTimeout.exit();
                    throw t;
                }
                // exit returns true when the deadline passed during this read, which is reported
                // as a timeout even if bytes arrived meanwhile.
                if (task.readTimeout.exit()) {
                    long timeout = task.readTimeout.timeoutNanos() / 1000000L;
                    throw new SocketTimeoutException("cronet engine fail to read in " + timeout + "ms");
                }
                // Example: byteCount 8192 with 100 bytes buffered throws if the task was
                // cancelled, but returns those 100 bytes once closed is set.
                if (task.responseBuffer.size() < byteCount && !task.closed) {
                    Exception e = task.exception;
                    // IOExceptions such as SocketTimeoutException or CronetException pass through
                    // unchanged; anything else is wrapped.
                    throw e instanceof IOException ? (IOException) e : new IOException("cronet request canceled", e);
                }
                // okio's Buffer.read returns -1 on an empty buffer, so a closed and drained body
                // reads as end of stream.
                long read = task.responseBuffer.read(sink, byteCount);
                if (Log.isLoggable(android.util.Log.VERBOSE)) Log.v("ultranet", Thread.currentThread().getName() + " request " + task.requestId + ", " + read + " bytes read");
                return read;
            }
        }

        @Override
        public final Timeout timeout() {
            // No okio timeout here because each wait is bounded by the task's readTimeout.
            return Timeout.NONE;
        }

        /**
         * Closing does nothing; the request and its buffer are left to the task.
         */
        @Override
        public final void close() throws IOException {
        }
    }

}
