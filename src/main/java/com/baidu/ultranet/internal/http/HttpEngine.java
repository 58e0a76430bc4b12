/*
 * Adapts the library's Request and Response to OkHttp's. sendRequest converts the user request,
 * runs it synchronously on the client's exchangeClient and keeps the network response.
 * readResponse then wraps that response, once, in the library's own Response. Calls must come in
 * order: sendRequest, readResponse, then getResponse or followUpRequest, with close handing back
 * the StreamAllocation. cancel may run on another thread and reaches the run through a volatile
 * flag and the current call. recover builds a fresh engine with a new StreamAllocation and a
 * raised recovery count.
 */
package com.baidu.ultranet.internal.http;

import com.baidu.ultranet.Headers;
import com.baidu.ultranet.HttpUrl;
import com.baidu.ultranet.MediaType;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Protocol;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.RequestBody;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.ResponseBody;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okio.BufferedSink;
import okio.Sink;

/**
 * One exchange of a request: sendRequest() sends it over OkHttp, readResponse() takes the
 * response. The caller decides on redirects (followUpRequest) and retries (recover).
 */
public final class HttpEngine {

    /**
     * How many times a request may be retried after a connection failure.
     */
    private static final int MAX_RECOVERIES = 1;

    private final OkHttpClient client;
    private final Request userRequest;
    private final boolean forWebSocket;
    private final StreamAllocation streamAllocation;
    private final Response priorResponse;
    private final int recoveries;
    /**
     * Set once by sendRequest; non-null means this engine has already sent its request.
     */
    private okhttp3.Call call;
    private okhttp3.Response networkResponse;
    /**
     * Built once by readResponse and returned by getResponse.
     */
    private Response userResponse;
    /**
     * Written by cancel on any thread and read by sendRequest and recover.
     */
    private volatile boolean canceled;

    public HttpEngine(OkHttpClient client, Request request, boolean bufferRequestBody,
            boolean callerWritesRequestBody, boolean forWebSocket, StreamAllocation streamAllocation,
            Sink requestBodyOut, Response priorResponse) {
        // A public engine always starts with zero recoveries.
        this(client, request, forWebSocket, streamAllocation, priorResponse, 0);
    }

    private HttpEngine(OkHttpClient client, Request request, boolean forWebSocket,
            StreamAllocation streamAllocation, Response priorResponse, int recoveries) {
        this.client = client;
        this.userRequest = request;
        this.forWebSocket = forWebSocket;
        // recover passes null, so a retry gets a new StreamAllocation instead of the one it just
        // released.
        this.streamAllocation = streamAllocation != null ? streamAllocation : new StreamAllocation();
        this.priorResponse = priorResponse;
        this.recoveries = recoveries;
    }

    /**
     * Sends the request. A failure to reach the server comes as RouteException, other I/O
     * failures as IOException.
     */
    public void sendRequest() throws RequestException, RouteException, IOException {
        // Each engine sends once; a retry goes through a new engine from recover.
        if (call != null) {
            throw new IllegalStateException();
        }
        okhttp3.Request request;
        try {
            request = toOkRequest(userRequest);
        } catch (IllegalArgumentException e) {
            // OkHttp's builder throws IllegalArgumentException for a URL or header it rejects;
            // that failure becomes a RequestException around an IOException with the same message.
            throw new RequestException(new IOException(e.getMessage()));
        }
        call = client.exchangeClient().newCall(request);
        // cancel may have run before the call existed, so the flag is checked after the call is
        // assigned and the new call is cancelled before it runs.
        if (canceled) {
            call.cancel();
        }
        try {
            // execute blocks until the response headers arrive; connect, no-route and unknown-host
            // failures become RouteException, and other IOExceptions pass through unchanged.
            networkResponse = call.execute();
        } catch (ConnectException | NoRouteToHostException | UnknownHostException e) {
            throw new RouteException(e);
        }
        // The response is handed to the stream allocation, which keeps it until close or release.
        streamAllocation.hold(networkResponse);
    }

    public void readResponse() throws IOException {
        // A repeated call returns at once, so the network body is wrapped only once.
        if (userResponse != null) {
            return;
        }
        if (networkResponse == null) {
            throw new IllegalStateException("call sendRequest() first!");
        }
        okhttp3.ResponseBody networkBody = networkResponse.body();
        Headers headers = headersOf(networkResponse.headers());
        Response.Builder builder = new Response.Builder()
                .request(userRequest)
                .protocol(protocolOf(networkResponse.protocol()))
                .code(networkResponse.code())
                .message(networkResponse.message())
                .headers(headers);
        if (networkBody != null) {
            // The media type crosses over through its string form, and a content length of -1
            // (unknown) is passed on as is.
            MediaType type = networkBody.contentType() == null ? null : MediaType.parse(networkBody.contentType().toString());
            // The OkHttp source is used directly, so reading or closing the user body reads or
            // closes the network body.
            builder.body(ResponseBody.create(type, networkBody.contentLength(), networkBody.source()));
        }
        if (priorResponse != null) {
            // The prior response is rebuilt without a body, because Response.Builder.priorResponse
            // rejects one that has a body.
            builder.priorResponse(priorResponse.newBuilder().body(null).build());
        }
        userResponse = builder.build();
    }

    public Response getResponse() {
        if (userResponse == null) {
            throw new IllegalStateException();
        }
        return userResponse;
    }

    /**
     * The request that follows the response: the redirect target for 3xx with a Location the
     * client may follow, else null.
     */
    public Request followUpRequest() throws IOException {
        if (userResponse == null) {
            throw new IllegalStateException();
        }
        int code = userResponse.code();
        String method = userRequest.method();
        // 307 and 308 are followed only for GET and HEAD and then fall into the shared path with
        // 300 to 303; a POST getting 307 gives null.
        switch (code) {
            case 307:
            case 308:
                if (!method.equals("GET") && !method.equals("HEAD")) {
                    return null;
                }
                // fall through
            case 300:
            case 301:
            case 302:
            case 303:
                if (!client.followRedirects()) {
                    return null;
                }
                String location = userResponse.header("Location");
                if (location == null) {
                    return null;
                }
                // A relative Location is resolved against the request URL; a Location that cannot
                // be resolved gives null.
                HttpUrl url = userRequest.url().resolve(location);
                if (url == null) {
                    return null;
                }
                boolean sameScheme = url.scheme().equals(userRequest.url().scheme());
                // Moving between http and https is followed only when followSslRedirects allows
                // it.
                if (!sameScheme && !client.followSslRedirects()) {
                    return null;
                }
                Request.Builder requestBuilder = userRequest.newBuilder();
                // For methods that may carry a body, the method and body are kept when
                // redirectsWithBody says so, otherwise the request becomes a GET with no body. The
                // body headers are dropped in both cases, since they describe the old body.
                if (HttpMethod.permitsRequestBody(method)) {
                    if (HttpMethod.redirectsWithBody(method)) {
                        requestBuilder.method(method, userRequest.body());
                    } else {
                        requestBuilder.method("GET", null);
                    }
                    requestBuilder.removeHeader("Transfer-Encoding");
                    requestBuilder.removeHeader("Content-Length");
                    requestBuilder.removeHeader("Content-Type");
                }
                // Authorization is dropped when host, port or scheme change: https on 443
                // redirected to http on 80 loses it.
                if (!sameConnection(url)) {
                    requestBuilder.removeHeader("Authorization");
                }
                return requestBuilder.url(url).build();
            default:
                return null;
        }
    }

    /**
     * A new engine for the same request after a failed attempt, or null when the client does
     * not retry, the failure is not one a retry mends, the body can't be sent again or the
     * retries are used up.
     */
    public HttpEngine recover(IOException e, Sink requestBodyOut) {
        // With MAX_RECOVERIES at 1, the first engine (0) may give one retry engine (1), and that
        // engine's recover always returns null.
        if (!client.retryOnConnectionFailure() || canceled || recoveries >= MAX_RECOVERIES) {
            return null;
        }
        if (!isRecoverable(e)) {
            return null;
        }
        // A body the caller is writing through requestBodyOut cannot be sent again, so no retry is
        // made.
        if (requestBodyOut != null) {
            return null;
        }
        // The old allocation is released before the new engine is made, and the new engine gets a
        // fresh one.
        streamAllocation.release();
        return new HttpEngine(client, userRequest, forWebSocket, null, priorResponse, recoveries + 1);
    }

    private static boolean isRecoverable(IOException e) {
        // Protocol errors are not retried; among interruptions only a socket timeout is retried;
        // handshakes that fail on a certificate and unverified peers are not retried; any other
        // IOException is.
        if (e instanceof ProtocolException) {
            return false;
        }
        if (e instanceof InterruptedIOException) {
            return e instanceof SocketTimeoutException;
        }
        if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
            return false;
        }
        return !(e instanceof SSLPeerUnverifiedException);
    }

    /**
     * Whether a request to the URL can go over this exchange's connection.
     */
    public boolean sameConnection(HttpUrl followUp) {
        HttpUrl url = userRequest.url();
        return url.host().equals(followUp.host()) && url.port() == followUp.port()
                && url.scheme().equals(followUp.scheme());
    }

    /**
     * Lets go of the connection while the caller reads the response body.
     */
    public void releaseStreamAllocation() {
        // handOff comes before release, in that order, so the caller can keep reading the body
        // after the exchange lets go.
        streamAllocation.handOff();
        streamAllocation.release();
    }

    /**
     * Discards the response body and returns what this exchange holds, for the next exchange or
     * to be released.
     */
    public StreamAllocation close() {
        // The body is closed so its stream is not left open; the allocation is returned whether or
        // not there was a response.
        if (userResponse != null && userResponse.body() != null) {
            userResponse.body().close();
        }
        return streamAllocation;
    }

    public void cancel() {
        canceled = true;
        // The field is read once, so the null check and cancel act on the same call even if
        // sendRequest assigns it meanwhile.
        okhttp3.Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private static okhttp3.Request toOkRequest(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.url().toString())
                .tag(request);
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            builder.addHeader(headers.name(i), headers.value(i));
        }
        final RequestBody body = request.body();
        okhttp3.RequestBody okBody = null;
        if (body != null) {
            // The adapter reads type and length from the user body when OkHttp asks, and writeTo
            // runs while execute sends the request.
            okBody = new okhttp3.RequestBody() {
                @Override
                public okhttp3.MediaType contentType() {
                    MediaType type = body.contentType();
                    return type == null ? null : okhttp3.MediaType.parse(type.toString());
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink);
                }
            };
        } else if (HttpMethod.requiresRequestBody(request.method())) {
            // A method that requires a body but has none gets an empty one, because OkHttp's
            // builder rejects such a method with a null body.
            okBody = okhttp3.RequestBody.create(null, new byte[0]);
        }
        return builder.method(request.method(), okBody).build();
    }

    private static Headers headersOf(okhttp3.Headers headers) {
        // Names and values are interleaved in one array: two headers fill four slots in the order
        // name, value, name, value.
        String[] namesAndValues = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            namesAndValues[i * 2] = headers.name(i);
            namesAndValues[i * 2 + 1] = headers.value(i);
        }
        return Headers.fromNamesAndValues(namesAndValues);
    }

    private static Protocol protocolOf(okhttp3.Protocol protocol) {
        // HTTP_2 and H2_PRIOR_KNOWLEDGE both map to HTTP_2, and any value not named here maps to
        // HTTP_1_1.
        switch (protocol) {
            case HTTP_1_0:
                return Protocol.HTTP_1_0;
            case HTTP_2:
            case H2_PRIOR_KNOWLEDGE:
                return Protocol.HTTP_2;
            case SPDY_3:
                return Protocol.SPDY_3;
            default:
                return Protocol.HTTP_1_1;
        }
    }
}
