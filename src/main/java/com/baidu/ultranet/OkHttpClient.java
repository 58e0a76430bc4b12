/*
 * Holds immutable network settings made by Builder and creates the RealCall objects that run
 * requests under them. Settings are copied from the builder at construction, and newBuilder copies
 * them back so a variant client can be made. Reference fields such as the pool, cache and jar are
 * then shared between the two clients. The OkHttp client that performs exchanges is built lazily
 * from these settings on first use and kept for the life of this object. JournalListener is
 * attached to it so that each exchange's timings reach the journal of the Request found as its
 * tag.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.extent.log.Timeline;
import com.baidu.ultranet.extent.log.Traffic;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * The network client: its settings (timeouts, proxy, cache, cookies, DNS, redirects, retries)
 * and the calls it makes. Each call runs on the engines the EngineSelector offers; the OkHttp
 * engine carries its exchanges over OkHttp, one exchange per redirect or retry.
 */
public class OkHttpClient {

    /**
     * Shared by every client instance. It keeps no idle core threads, can grow without bound, and
     * uses a SynchronousQueue that hands each task straight to a thread, so every asynchronous
     * call starts at once. Threads idle for 60 seconds are ended.
     */
    private static final ExecutorService DISPATCHER = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60,
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            com.baidu.ultranet.internal.Util.threadFactory("UltraNet Dispatcher", false));

    /**
     * Timeouts in milliseconds, already checked by Builder.checkDuration to lie between 0 and
     * Integer.MAX_VALUE.
     */
    final int connectTimeout;
    final int readTimeout;
    final int writeTimeout;
    /**
     * Proxy, cache, hostname verifier and socket factory may be null; exchangeClient then leaves
     * OkHttp's own default in place for each one.
     */
    final Proxy proxy;
    final Cache cache;
    /**
     * Never null when built through Builder, which supplies defaults and rejects null for the jar,
     * resolver and pool.
     */
    final CookieJar cookieJar;
    final Dns dns;
    final HostnameVerifier hostnameVerifier;
    final SSLSocketFactory sslSocketFactory;
    final ConnectionPool connectionPool;
    final boolean followRedirects;
    final boolean followSslRedirects;
    final boolean retryOnConnectionFailure;
    /**
     * Built lazily and cached by exchangeClient, under this object's lock.
     */
    private okhttp3.OkHttpClient exchangeClient;

    /**
     * Uses every Builder default, including a fresh connection pool of its own.
     */
    public OkHttpClient() {
        this(new Builder());
    }

    private OkHttpClient(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.proxy = builder.proxy;
        this.cache = builder.cache;
        this.cookieJar = builder.cookieJar;
        this.dns = builder.dns;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.connectionPool = builder.connectionPool;
        this.followRedirects = builder.followRedirects;
        this.followSslRedirects = builder.followSslRedirects;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
    }

    public int connectTimeoutMillis() {
        return connectTimeout;
    }

    public int readTimeoutMillis() {
        return readTimeout;
    }

    public int writeTimeoutMillis() {
        return writeTimeout;
    }

    public Proxy proxy() {
        return proxy;
    }

    public Cache cache() {
        return cache;
    }

    public CookieJar cookieJar() {
        return cookieJar;
    }

    public Dns dns() {
        return dns;
    }

    public HostnameVerifier hostnameVerifier() {
        return hostnameVerifier;
    }

    public ConnectionPool connectionPool() {
        return connectionPool;
    }

    public boolean followRedirects() {
        return followRedirects;
    }

    public boolean followSslRedirects() {
        return followSslRedirects;
    }

    public boolean retryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public Call newCall(Request request) {
        return new RealCall(this, request);
    }

    public Call f(Request request) {
        return newCall(request);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public Builder bCc() {
        return newBuilder();
    }

    /**
     * The same executor for all clients; RealCall's callback path submits its work here.
     */
    ExecutorService dispatcher() {
        return DISPATCHER;
    }

    /**
     * The OkHttp client that carries this client's exchanges: one exchange per call of it, so
     * redirects and retries stay with the caller; cookies go through this client's jar and
     * timings into each request's journal.
     */
    public synchronized okhttp3.OkHttpClient exchangeClient() {
        // Created on first use under the lock, so concurrent callers get one instance; because
        // every setting is final, the cached client always matches them.
        if (exchangeClient == null) {
            // OkHttp's own redirect, SSL redirect and retry handling is switched off here whatever
            // this client's flags say. The timeouts, the pool's OkHttp delegate, the listener
            // factory and the cookie and DNS adapters are wired in.
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .retryOnConnectionFailure(false)
                    .connectionPool(connectionPool.delegate)
                    .eventListenerFactory(JournalListener.FACTORY)
                    .cookieJar(new okhttp3.CookieJar() {
                        @Override
                        public void saveFromResponse(okhttp3.HttpUrl url, List<okhttp3.Cookie> cookies) {
                            // Each OkHttp cookie is turned back into header text and reparsed
                            // against the same URL to wrap it. Any that fail to reparse are
                            // dropped, and the jar is not called when none are left.
                            List<Cookie> converted = new ArrayList<Cookie>(cookies.size());
                            for (okhttp3.Cookie cookie : cookies) {
                                Cookie parsed = Cookie.parse(HttpUrl.of(url), cookie.toString());
                                if (parsed != null) converted.add(parsed);
                            }
                            if (!converted.isEmpty()) cookieJar.saveFromResponse(HttpUrl.of(url), converted);
                        }

                        @Override
                        public List<okhttp3.Cookie> loadForRequest(okhttp3.HttpUrl url) {
                            // Unwraps each cookie the jar returns; size() is called on the result,
                            // so the jar must return a list, not null.
                            List<Cookie> cookies = cookieJar.loadForRequest(HttpUrl.of(url));
                            List<okhttp3.Cookie> converted = new ArrayList<okhttp3.Cookie>(cookies.size());
                            for (Cookie cookie : cookies) converted.add(cookie.delegate);
                            return converted;
                        }
                    })
                    .dns(new okhttp3.Dns() {
                        @Override
                        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                            // Lookups go through the configured Dns, which is guZ unless the
                            // builder was given another.
                            return dns.lookup(hostname);
                        }
                    });
            // Optional settings are applied only when present, so OkHttp keeps its own defaults
            // for any that are missing.
            if (proxy != null) builder.proxy(proxy);
            if (cache != null) builder.cache(cache.delegate);
            if (hostnameVerifier != null) builder.hostnameVerifier(hostnameVerifier);
            if (sslSocketFactory != null) builder.sslSocketFactory(sslSocketFactory);
            exchangeClient = builder.build();
        }
        return exchangeClient;
    }

    /**
     * Records the exchange's timings and byte counts in the journal of the request it carries.
     */
    static final class JournalListener extends okhttp3.EventListener {
        /**
         * A request whose tag is a Request gets a listener bound to that request's journal. Any
         * other tag, including none, gets OkHttp's no-op listener, so nothing is recorded.
         */
        static final okhttp3.EventListener.Factory FACTORY = new okhttp3.EventListener.Factory() {
            @Override
            public okhttp3.EventListener create(okhttp3.Call call) {
                Object tag = call.request().tag();
                return tag instanceof Request ? new JournalListener(((Request) tag).journal()) : okhttp3.EventListener.NONE;
            }
        };

        private final Journal journal;
        private final Timeline timeline;
        private final Traffic traffic;

        /**
         * The timeline and traffic objects are fetched once here, so the listener keeps writing
         * into those the journal held when the exchange began.
         */
        JournalListener(Journal journal) {
            this.journal = journal;
            this.timeline = journal.getTimeline();
            this.traffic = journal.getTraffic();
        }

        private static long now() {
            return System.currentTimeMillis();
        }

        @Override public void callStart(okhttp3.Call call) {
            // Only the first exchange sets the start time. When one journal sees several
            // exchanges, callStart keeps the earliest time, while the later events below overwrite
            // their values with those of the latest exchange.
            if (timeline.getCallStart() <= 0) timeline.setCallStart(now());
        }
        @Override public void dnsStart(okhttp3.Call call, String domainName) { timeline.setDnsStart(now()); }
        @Override public void dnsEnd(okhttp3.Call call, String domainName, List<InetAddress> list) { timeline.setDnsEnd(now()); }
        @Override public void connectStart(okhttp3.Call call, InetSocketAddress address, Proxy proxy) {
            timeline.setConnectStart(now());
            // Records the resolved address when there is one, and otherwise the unresolved host
            // name.
            journal.setHost(address.getAddress() != null ? address.getAddress().getHostAddress() : address.getHostName());
        }
        @Override public void secureConnectStart(okhttp3.Call call) { timeline.setSslStart(now()); }
        @Override public void secureConnectEnd(okhttp3.Call call, okhttp3.Handshake handshake) { timeline.setSslEnd(now()); }
        @Override public void connectEnd(okhttp3.Call call, InetSocketAddress address, Proxy proxy, okhttp3.Protocol protocol) {
            timeline.setConnectEnd(now());
        }
        @Override public void requestHeadersStart(okhttp3.Call call) {
            timeline.setSendStart(now());
            traffic.setSentStart(0);
        }
        @Override public void requestHeadersEnd(okhttp3.Call call, okhttp3.Request request) {
            timeline.setSendEnd(now());
            // The byte count of the headers as OkHttp encoded them is stored; the body's byte
            // count follows at requestBodyEnd, which also moves the send end past the headers.
            traffic.setSentStart(request.headers().byteCount());
        }
        @Override public void requestBodyEnd(okhttp3.Call call, long byteCount) {
            timeline.setSendEnd(now());
            traffic.setSentEnd(byteCount);
        }
        /**
         * Time to first byte is marked when the response headers begin to arrive.
         */
        @Override public void responseHeadersStart(okhttp3.Call call) { timeline.setFirstByte(now()); }
        @Override public void responseHeadersEnd(okhttp3.Call call, okhttp3.Response response) {
            // Received header bytes go to the traffic's recvStart, while the timeline's recvStart
            // is set only once the body begins.
            traffic.setRecvStart(response.headers().byteCount());
        }
        @Override public void responseBodyStart(okhttp3.Call call) { timeline.setRecvStart(now()); }
        @Override public void responseBodyEnd(okhttp3.Call call, long byteCount) {
            timeline.setRecvEnd(now());
            traffic.setRecvEnd(byteCount);
        }
    }

    public static class Builder {
        /**
         * Defaults are 10-second timeouts, no cookies, the system resolver, and following
         * redirects and retrying.
         */
        int connectTimeout = 10000;
        int readTimeout = 10000;
        int writeTimeout = 10000;
        Proxy proxy;
        Cache cache;
        CookieJar cookieJar = CookieJar.NO_COOKIES;
        Dns dns = Dns.guZ;
        HostnameVerifier hostnameVerifier;
        SSLSocketFactory sslSocketFactory;
        ConnectionPool connectionPool;
        boolean followRedirects = true;
        boolean followSslRedirects = true;
        boolean retryOnConnectionFailure = true;

        public Builder() {
            // Each default builder makes its own pool, so separately built clients share no
            // connections unless a pool is passed in.
            connectionPool = new ConnectionPool();
        }

        /**
         * Copies the client's settings. Object fields are shared by reference, so a client built
         * from here reuses the same pool, cache, jar and resolver but makes its own exchange
         * client.
         */
        Builder(OkHttpClient client) {
            this.connectTimeout = client.connectTimeout;
            this.readTimeout = client.readTimeout;
            this.writeTimeout = client.writeTimeout;
            this.proxy = client.proxy;
            this.cache = client.cache;
            this.cookieJar = client.cookieJar;
            this.dns = client.dns;
            this.hostnameVerifier = client.hostnameVerifier;
            this.sslSocketFactory = client.sslSocketFactory;
            this.connectionPool = client.connectionPool;
            this.followRedirects = client.followRedirects;
            this.followSslRedirects = client.followSslRedirects;
            this.retryOnConnectionFailure = client.retryOnConnectionFailure;
        }

        /**
         * Converts the duration to whole milliseconds. It rejects negatives, values beyond
         * Integer.MAX_VALUE (30 days is 2,592,000,000 ms) and nonzero values that truncate to zero
         * (500 microseconds); zero itself passes.
         */
        private static int checkDuration(String name, long duration, TimeUnit unit) {
            if (duration < 0) throw new IllegalArgumentException(name + " < 0");
            if (unit == null) throw new NullPointerException("unit == null");
            long millis = unit.toMillis(duration);
            if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException(name + " too large.");
            if (millis == 0 && duration > 0) throw new IllegalArgumentException(name + " too small.");
            return (int) millis;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeout = checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder b(long timeout, TimeUnit unit) {
            return connectTimeout(timeout, unit);
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeout = checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder c(long timeout, TimeUnit unit) {
            return readTimeout(timeout, unit);
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeout = checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder a(Proxy proxy) {
            return proxy(proxy);
        }

        public Builder cache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Builder d(Cache cache) {
            return cache(cache);
        }

        public Builder cookieJar(CookieJar cookieJar) {
            if (cookieJar == null) throw new NullPointerException("cookieJar == null");
            this.cookieJar = cookieJar;
            return this;
        }

        public Builder dns(Dns dns) {
            if (dns == null) throw new NullPointerException("dns == null");
            this.dns = dns;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            // A null verifier is rejected even though the default is null, so OkHttp's own
            // verifier stays in use only while this is never called.
            if (hostnameVerifier == null) throw new NullPointerException("hostnameVerifier == null");
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder a(HostnameVerifier hostnameVerifier) {
            return hostnameVerifier(hostnameVerifier);
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            // Null is accepted here, and it leaves OkHttp's default socket factory in use.
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder connectionPool(ConnectionPool connectionPool) {
            if (connectionPool == null) throw new NullPointerException("connectionPool == null");
            this.connectionPool = connectionPool;
            return this;
        }

        /**
         * These three flags are only stored for the call layer; the OkHttp exchange client never
         * follows redirects or retries, whatever they say.
         */
        public Builder followRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public Builder followSslRedirects(boolean followSslRedirects) {
            this.followSslRedirects = followSslRedirects;
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retryOnConnectionFailure) {
            this.retryOnConnectionFailure = retryOnConnectionFailure;
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(this);
        }

        public OkHttpClient bCd() {
            return build();
        }
    }
}
