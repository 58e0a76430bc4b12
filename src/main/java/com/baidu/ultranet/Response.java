/*
 * Holds an HTTP response whose fields are fixed once built; only Response.Builder creates one, and
 * its build() rejects a missing request, a missing protocol or a negative code. newBuilder()
 * starts a builder from an existing response, so a changed copy can be made. HttpEngine uses this
 * to drop the body of a redirect's earlier response. A prior response must carry no body, so
 * closing a response closes only its own body. close() does nothing when there is no body.
 */
package com.baidu.ultranet;

import java.io.Closeable;

/**
 * An HTTP response: the request it answers, protocol, status, headers and body.
 */
public final class Response implements Closeable {

    private final Request request;
    private final Protocol protocol;
    private final int code;
    private final String message;
    private final Headers headers;
    private final ResponseBody body;
    private final Response priorResponse;

    private Response(Builder builder) {
        this.request = builder.request;
        this.protocol = builder.protocol;
        this.code = builder.code;
        this.message = builder.message;
        // The headers are built here from the builder's Headers.Builder at build time.
        this.headers = builder.headers.build();
        this.body = builder.body;
        this.priorResponse = builder.priorResponse;
    }

    public Request request() {
        return request;
    }

    public Protocol protocol() {
        return protocol;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        // The 2xx range only: 200 and 204 give true, 304 gives false.
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return header(name, null);
    }

    public String header(String name, String defaultValue) {
        String result = headers.get(name);
        // The default is returned when the header is absent; header(name) passes null, so a
        // missing header then gives null.
        return result != null ? result : defaultValue;
    }

    public ResponseBody body() {
        return body;
    }

    public ResponseBody bCn() {
        // Returns the same body object as body().
        return body;
    }

    /**
     * The response that led to this one through a redirect, without its body.
     */
    public Response priorResponse() {
        return priorResponse;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public void close() {
        // The body may be null, for example in a prior response, and then close does nothing.
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String toString() {
        return "Response{protocol=" + protocol + ", code=" + code + ", message=" + message
                + ", url=" + (request == null ? null : request.url()) + '}';
    }

    public static class Builder {
        private Request request;
        private Protocol protocol;
        /**
         * -1 marks the code as unset, and build() rejects any negative value.
         */
        private int code = -1;
        private String message;
        private Headers.Builder headers;
        private ResponseBody body;
        private Response priorResponse;

        public Builder() {
            // A new builder starts with an empty header builder, so header() and addHeader() work
            // before headers() is called.
            headers = new Headers.Builder();
        }

        private Builder(Response response) {
            this.request = response.request;
            this.protocol = response.protocol;
            this.code = response.code;
            this.message = response.message;
            // The headers are reopened as a builder, so edits to the copy start from this
            // response's headers; the body is the same object, not a copy.
            this.headers = response.headers.newBuilder();
            this.body = response.body;
            this.priorResponse = response.priorResponse;
        }

        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder protocol(Protocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder header(String name, String value) {
            // header() goes through set and addHeader() through add on the same Headers.Builder.
            headers.set(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public Builder headers(Headers headers) {
            // This replaces every header added so far with a builder opened from the given
            // Headers.
            this.headers = headers.newBuilder();
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder priorResponse(Response priorResponse) {
            // A prior response must be built without a body (HttpEngine passes body(null)); null
            // is allowed and means there is no prior response.
            if (priorResponse != null && priorResponse.body != null) {
                throw new IllegalArgumentException("priorResponse.body != null");
            }
            this.priorResponse = priorResponse;
            return this;
        }

        public Response build() {
            // Request, protocol and a non-negative code are required; message, headers content,
            // body and prior response may all be absent.
            if (request == null) throw new IllegalStateException("request == null");
            if (protocol == null) throw new IllegalStateException("protocol == null");
            if (code < 0) throw new IllegalStateException("code < 0: " + code);
            return new Response(this);
        }
    }
}
