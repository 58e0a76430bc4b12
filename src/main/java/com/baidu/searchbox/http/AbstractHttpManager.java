/*
 * Holds an application context and an OkHttp client with 30-second connect, read and write
 * timeouts. It also holds a lazily made connection pool and a statistics sink for requests that
 * use this manager. Requests read the client and statistics when they are built, so replacing
 * either affects only later requests. Network questions go through ConnectivityManager and report
 * no network when the context or the service is missing.
 */
package com.baidu.searchbox.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.http.statistics.NetworkStat;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Owns the OkHttp client the requests of one manager share, and answers questions about the
 * network they go out on.
 */
public abstract class AbstractHttpManager {

    protected final Context context;
    protected OkHttpClient okHttpClient;
    private ConnectionPool isolatedConnectionPool;
    private boolean rawExceptionEnabled;
    private NetworkStat<Request> networkStat;

    protected AbstractHttpManager(Context context) {
        // Prefers the application context, so a passed Activity is not held; a null context stays
        // null, and then every network query reports none.
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // initClient runs inside this constructor, before a subclass's own field initializers, so
        // an override must not rely on the subclass's fields.
        this.okHttpClient = initClient();
    }

    /**
     * Makes the client the manager starts with; subclasses add to it.
     */
    protected OkHttpClient initClient() {
        return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
    }

    public OkHttpClient.Builder newClientBuilder() {
        // Starting from the current client's newBuilder shares its connection pool and dispatcher;
        // the fresh builder is used only when no client is set.
        return okHttpClient == null
                ? new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                : okHttpClient.newBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient client) {
        this.okHttpClient = client;
    }

    /**
     * The pool of requests that must not share connections with the others.
     */
    public synchronized ConnectionPool getIsolatedConnectionPool() {
        if (isolatedConnectionPool == null) {
            // One pool per manager, made on the first call and then reused; the method is
            // synchronized so two threads cannot each make a pool.
            isolatedConnectionPool = new ConnectionPool();
        }
        return isolatedConnectionPool;
    }

    /**
     * Whether failures reach the callers as they are, instead of wrapped in ResponseException.
     */
    /**
     * The statistics the requests of this manager report their start, failures and end to.
     */
    public NetworkStat<Request> getNetworkStat() {
        return networkStat;
    }

    public void setNetworkStat(NetworkStat<Request> networkStat) {
        this.networkStat = networkStat;
    }

    public boolean isRawExceptionEnabled() {
        return rawExceptionEnabled;
    }

    private NetworkInfo activeNetwork() {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The type of the active network (ConnectivityManager.TYPE_*), or -1 when there is none.
     */
    public int getNetType() {
        NetworkInfo info = activeNetwork();
        // Unlike isWifiConnected, this does not check isConnected, so a network that is still
        // connecting reports its type.
        return info == null ? -1 : info.getType();
    }
}
