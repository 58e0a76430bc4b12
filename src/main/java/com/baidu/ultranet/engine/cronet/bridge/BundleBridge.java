/*
 * Converts requests, responses and errors to and from Android Bundles so a call can pass over a
 * remote interface to a Cronet engine and back. The calling side packs a request with
 * requestToBundle, turns a result bundle plus a RemoteSource into a streaming Response with
 * toResponse, and rebuilds errors with bundleToException. The engine side turns the request bundle
 * into a Cronet UrlRequest with buildUrlRequest and answers with getResponseBundle or
 * exceptionToBundle. Both sides depend on the same string keys, a result field where 0 means
 * success, and ex_type codes mapped in opposite directions.
 */
package com.baidu.ultranet.engine.cronet.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.ultranet.Headers;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Protocol;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.ResponseBody;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.engine.cronet.CronetRequestException;
import com.baidu.ultranet.engine.cronet.CronetRequestTask;
import com.baidu.ultranet.engine.cronet.NonEngineException;
import com.baidu.ultranet.engine.cronet.upload.UploadBodyProvider;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.internal.http.HttpMethod;
import com.baidu.ultranet.internal.http.OkHeaders;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.EngineInitializingException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

import okio.BufferedSource;
import okio.Okio;

import org.chromium.net.CronetEngine;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlRequestException;

public class BundleBridge {

    /**
     * getAndIncrement gives each packed request a distinct id from 0 upward, even across threads.
     */
    private static final AtomicLong idCounter = new AtomicLong(0);

    public static long getRequestId(Bundle bundle) {
        return bundle.getLong("id");
    }

    public static String getUrl(Bundle bundle) {
        return bundle.getString("url");
    }

    /**
     * Leaves out body and enable_0rtt, so buildUrlRequest reads no body and 0-RTT enabled unless a
     * caller adds them; headers go in as one flat array of alternating names and values.
     */
    public static Bundle requestToBundle(OkHttpClient client, Request request, boolean allowAutoDecompress) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", idCounter.getAndIncrement());
        bundle.putString("url", request.httpUrl().toString());
        bundle.putString("method", request.method());
        bundle.putInt("priority", request.priority());
        bundle.putBoolean("auto_gzip", allowAutoDecompress);
        bundle.putStringArray("headers", Headers.toNamesAndValues(request.headers()));
        bundle.putInt("connect_timeout", client.connectTimeoutMillis());
        bundle.putInt("read_timeout", client.readTimeoutMillis());
        bundle.putInt("write_timeout", client.writeTimeoutMillis());
        return bundle;
    }

    /**
     * Every error bundle has result -1, which isSuccess treats as failure; the checks run in this
     * order, the first matching type sets ex_type, and any other exception gets -1.
     */
    public static Bundle exceptionToBundle(Exception ex) {
        Bundle bundle = new Bundle();
        bundle.putInt("result", -1);

        if (ex instanceof EngineInitializingException) {
            bundle.putInt("ex_type", -5);
        } else if (ex instanceof EngineException) {
            bundle.putInt("ex_type", -6);
        } else if (ex instanceof SocketTimeoutException) {
            bundle.putInt("ex_type", -3);
        } else if (ex instanceof NonEngineException) {
            bundle.putInt("ex_type", -4);
        } else if (ex instanceof UrlRequestException) {
            bundle.putInt("ex_type", -2);
            UrlRequestException uex = (UrlRequestException) ex;
            bundle.putInt("ex_code", uex.getErrorCode());
            bundle.putInt("ex_extra", uex.getCronetInternalErrorCode());
        } else {
            bundle.putInt("ex_type", -1);
        }

        bundle.putString("ex_msg", ex.getMessage());
        return bundle;
    }

    public static UrlRequest buildUrlRequest(CronetRequestTask task, Bundle input,
                                             RemoteSource source, UrlRequest.Callback callback,
                                             Executor executor, CronetEngine engine) {
        String url = input.getString("url");
        String method = input.getString("method");
        String[] headers = input.getStringArray("headers");
        // Missing keys give priority 2, a null body and auto_gzip false, so automatic ungzip is
        // turned off below.
        int priority = input.getInt("priority", 2);
        byte[] body = input.getByteArray("body");

        boolean allowAutoDecompress = input.getBoolean("auto_gzip", false);
        // Fall back from 0-RTT only when it was disabled for this request.
        boolean fallbackZeroRtt = input != null && !input.getBoolean("enable_0rtt", true);

        UrlRequest.Builder builder = new UrlRequest.Builder(url, callback, executor, engine);
        builder.setHttpMethod(method);
        if (!allowAutoDecompress) {
            builder.disableResponseAutoUngzip();
        }
        if (fallbackZeroRtt) {
            builder.zeroRttFallback();
        }
        builder.setPriority(priority);

        // A body is uploaded only if the method allows one and there is a RemoteSource or inline
        // bytes to send; a GET with body bytes sends none.
        boolean permitBody = HttpMethod.permitsRequestBody(method);
        permitBody = permitBody && (source != null || body != null);
        // Headers are applied either way; the returned value becomes the upload's content length.
        int contentLength = RequestHeaderSetter.applyHeaders(builder, headers, permitBody);

        if (permitBody) {
            // Built from the inline bytes, that length, the RemoteSource and the task's write
            // timeout; it runs on the callback's executor.
            UploadDataProvider bodyProvider = UploadBodyProvider.create(
                    body, contentLength, source, task.getWriteTimeout());
            builder.setUploadDataProvider(bodyProvider, executor);
        }

        return builder.build();
    }

    /**
     * The body is not read here; it is streamed from the RemoteSource when the caller first asks
     * for it.
     */
    public static Response toResponse(Request request, Bundle bundle, RemoteSource source) {
        int code = bundle.getInt("code");
        String message = bundle.getString("message");
        String[] balancedHeaders = bundle.getStringArray("headers");
        Headers headers = Headers.fromNamesAndValues(balancedHeaders);
        String protocolStr = bundle.getString("protocol");

        long currentTime = System.currentTimeMillis();
        Journal journal = request.journal();
        journal.getTimeline().setFirstByte(currentTime);
        journal.getTimeline().setRecvStart(currentTime);

        BundleResponseBody responseBody = new BundleResponseBody(headers, source, journal);

        Response.Builder builder = new Response.Builder();
        Response.Builder codeBuilder = builder.request(request).code(code);
        Protocol protocol;
        // Matched by substring with spdy first: a string containing spdy gives SPDY_3, one
        // containing h2 gives HTTP_2, and anything else, null or empty included, counts as
        // HTTP/1.1.
        if (!TextUtils.isEmpty(protocolStr)) {
            if (protocolStr.contains("spdy")) {
                protocol = Protocol.SPDY_3;
            } else if (protocolStr.contains("h2")) {
                protocol = Protocol.HTTP_2;
            } else {
                protocol = Protocol.HTTP_1_1;
            }
        } else {
            protocol = Protocol.HTTP_1_1;
        }
        codeBuilder.protocol(protocol).message(message).headers(headers).body(responseBody);
        return builder.build();
    }

    /**
     * Each known ex_type rebuilds its exception with the sent message; -1, a missing code or an
     * unknown one gives a plain IOException, with "unknown error" for a null message.
     */
    public static IOException bundleToException(Bundle bundle) {
        int exType = bundle.getInt("ex_type", -1);
        String msg = bundle.getString("ex_msg");

        IOException caught;
        switch (exType) {
            case -2:
                int errCode = bundle.getInt("ex_code");
                int internalErrorCode = bundle.getInt("ex_extra");
                caught = new CronetRequestException(msg, errCode, internalErrorCode);
                break;
            case -3:
                caught = new SocketTimeoutException(msg);
                break;
            case -6:
                caught = new EngineException(msg);
                break;
            case -5:
                caught = new EngineInitializingException(msg);
                break;
            case -4:
                caught = new NonEngineException(msg);
                break;
            default:
                if (msg == null) {
                    msg = "unknown error";
                }
                caught = new IOException(msg);
                break;
        }
        return caught;
    }

    /**
     * The result bundle of a response that started: success, status, headers and protocol.
     */
    public static Bundle getResponseBundle(UrlRequest request, org.chromium.net.UrlResponseInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("result", 0);
        bundle.putInt("code", info.getHttpStatusCode());
        bundle.putString("message", info.getHttpStatusText());
        // Flattened in order into alternating name and value slots, the layout
        // Headers.fromNamesAndValues reads in toResponse; repeated names stay separate pairs.
        java.util.List<java.util.Map.Entry<String, String>> headers = info.getAllHeadersAsList();
        String[] namesAndValues = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            namesAndValues[i * 2] = headers.get(i).getKey();
            namesAndValues[i * 2 + 1] = headers.get(i).getValue();
        }
        bundle.putStringArray("headers", namesAndValues);
        bundle.putString("protocol", info.getNegotiatedProtocol());
        return bundle;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without result also counts as
     * success.
     */
    public static boolean isSuccess(Bundle bundle) {
        int result = bundle.getInt("result");
        return result == 0;
    }

    /**
     * buildUrlRequest then calls zeroRttFallback for requests built from this bundle.
     */
    public static void disableZeroRtt(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.putBoolean("enable_0rtt", false);
    }

    /**
     * Body length comes from the response headers through OkHeaders, not from the stream.
     */
    private static final class BundleResponseBody extends ResponseBody {

        private RemoteSource remoteReader;
        private BufferedSource source;
        private Headers headers;
        private Journal journal;

        public BundleResponseBody(Headers headers, RemoteSource remoteReader, Journal journal) {
            this.headers = headers;
            this.remoteReader = remoteReader;
            this.journal = journal;
        }

        @Override
        public final long contentLength() {
            return OkHeaders.contentLength(headers);
        }

        @Override
        public final BufferedSource source() {
            // Built once and cached; the reader reference is then dropped so only the buffered
            // source holds the RemoteSource.
            if (source == null) {
                // Records timings once a read returns fewer bytes than requested.
                source = Okio.buffer(BundleReader.asSource(remoteReader, new BundleReader.ReadCallback() {
                    @Override
                    public void onRead(Bundle bundle, int expect, int actual) {
                        // asSource stops after a short read, so timings are taken at most once per
                        // body, for example when 8192 bytes are asked and 300 or -1 come back.
                        if (actual < expect) {
                            JournalBundles.recordTimings(journal, bundle);
                        }
                    }
                }));
                remoteReader = null;
            }
            return source;
        }

        @Override
        public final void close() {
            // With both references gone, a later source() call wraps a null RemoteSource, which
            // asSource reports as end of stream at once.
            super.close();
            source = null;
            remoteReader = null;
        }
    }
}
