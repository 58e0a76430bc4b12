/*
 * Wraps an OkHttp URL so the rest of the package deals in its own URL type. Accessors, equality,
 * hashing and text all forward to the wrapped value. The package-private delegate is how other
 * classes unwrap it for OkHttp.
 */
package com.baidu.ultranet;

/**
 * An http or https URL.
 */
public final class HttpUrl {

    final okhttp3.HttpUrl delegate;

    private HttpUrl(okhttp3.HttpUrl delegate) {
        this.delegate = delegate;
    }

    /**
     * Parses an http or https URL; null when it is not one.
     */
    public static HttpUrl parse(String url) {
        // Null input is answered here instead of being passed to OkHttp.
        okhttp3.HttpUrl parsed = url == null ? null : okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    /**
     * Wraps values coming back from OkHttp, passing null through.
     */
    static HttpUrl of(okhttp3.HttpUrl url) {
        return url == null ? null : new HttpUrl(url);
    }

    public String scheme() {
        return delegate.scheme();
    }

    public boolean isHttps() {
        return delegate.isHttps();
    }

    public String host() {
        return delegate.host();
    }

    public int port() {
        return delegate.port();
    }

    public String encodedPath() {
        return delegate.encodedPath();
    }

    public String query() {
        return delegate.query();
    }

    public String queryParameter(String name) {
        return delegate.queryParameter(name);
    }

    /**
     * The URL that the link resolves to from this one, or null.
     */
    public HttpUrl resolve(String link) {
        // A link OkHttp cannot resolve comes back as null through of.
        return of(delegate.resolve(link));
    }

    public java.net.URL url() {
        return delegate.url();
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when their wrapped URLs are, which matches hashCode below.
        return o instanceof HttpUrl && ((HttpUrl) o).delegate.equals(delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
