/*
 * Immutable request made by Builder. The header builder is frozen into Headers at build, a missing
 * tag defaults to the request itself, and a missing journal is created fresh. newBuilder copies
 * every field back into a builder with a new header builder, so edits leave this request alone.
 * The journal object is handed along as is. Builder checks the URL, the method and body pairing
 * and the priority, and build requires a URL.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.extent.log.Journal;

/**
 * An HTTP request: URL, method, headers, optional body, a priority from 0 (idle) to 4 (urgent),
 * and the journal its exchange is recorded in.
 */
public final class Request {

    private final HttpUrl url;
    private final String method;
    private final Headers headers;
    private final RequestBody body;
    private final Object tag;
    private final int priority;
    private final Journal journal;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
        this.body = builder.body;
        // With no tag set, tag() returns this request itself.
        this.tag = builder.tag != null ? builder.tag : this;
        this.priority = builder.priority;
        // JournalListener writes into the journal of a Request it finds as an exchange's tag.
        this.journal = builder.journal != null ? builder.journal : new Journal();
    }

    public HttpUrl url() {
        return url;
    }

    public HttpUrl httpUrl() {
        return url;
    }

    public String method() {
        return method;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public RequestBody body() {
        return body;
    }

    public Object tag() {
        return tag;
    }

    public int priority() {
        return priority;
    }

    public Journal journal() {
        return journal;
    }

    public Journal getJournal() {
        return journal;
    }

    public boolean isHttps() {
        return url.isHttps();
    }

    /**
     * A builder with this request's fields; the request it builds shares this one's journal.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + '}';
    }

    public static class Builder {
        private HttpUrl url;
        private String method;
        private Headers.Builder headers;
        private RequestBody body;
        private Object tag;
        /**
         * The default priority of 2 sits in the middle of the 0 to 4 range.
         */
        private int priority = 2;
        private Journal journal;

        public Builder() {
            // A new builder describes a GET with no headers and no body.
            this.method = "GET";
            this.headers = new Headers.Builder();
        }

        private Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.body = request.body;
            this.tag = request.tag;
            this.priority = request.priority;
            this.journal = request.journal;
            // A fresh header builder seeded with this request's headers, so changes made here
            // leave the original's Headers untouched.
            this.headers = request.headers.newBuilder();
        }

        public Builder url(HttpUrl url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        /**
         * Takes an http or https URL; "ws:" and "wss:" become "http:" and "https:".
         */
        public Builder url(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                // The message shows the rewritten text, such as "http:..." for a "ws:" input.
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            return url(parsed);
        }

        public Builder IR(String url) {
            return url(url);
        }

        public Builder header(String name, String value) {
            // Replaces every existing value of the name, matched ignoring case; addHeader keeps
            // the others instead.
            headers.set(name, value);
            return this;
        }

        public Builder fJ(String name, String value) {
            return header(name, value);
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            headers.removeAll(name);
            return this;
        }

        public Builder headers(Headers headers) {
            // Copies the given headers, and any fields added earlier on this builder are
            // discarded.
            this.headers = headers.newBuilder();
            return this;
        }

        public Builder get() {
            // Clears any body as well, because GET may not carry one.
            return method("GET", null);
        }

        public Builder post(RequestBody body) {
            return method("POST", body);
        }

        /**
         * Sets the method and its body: methods that must carry a body (POST, PUT, PATCH,
         * PROPPATCH, REPORT) need one, GET and HEAD must not have one.
         */
        public Builder method(String method, RequestBody body) {
            if (method == null || method.length() == 0) {
                throw new IllegalArgumentException("method == null || method.length() == 0");
            }
            // Both checks go through HttpMethod, so POST with a null body or GET with a body fails
            // here instead of at send time.
            if (body != null && !com.baidu.ultranet.internal.http.HttpMethod.permitsRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            }
            if (body == null && com.baidu.ultranet.internal.http.HttpMethod.requiresRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            }
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder a(String method, RequestBody body) {
            return method(method, body);
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Priority from 0 (idle) to 4 (urgent); values outside are clamped.
         */
        public Builder setPriority(int priority) {
            // Out-of-range values are clamped: 7 becomes 4 and -1 becomes 0.
            this.priority = Math.max(0, Math.min(4, priority));
            return this;
        }

        public Builder oA(int priority) {
            return setPriority(priority);
        }

        public Request build() {
            if (url == null) {
                // The URL is the only field without a default.
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }

        public Request bCk() {
            return build();
        }
    }
}
