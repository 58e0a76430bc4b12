package com.baidu.searchbox.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * Owns the OkHttp client the requests of one manager share, and answers questions about the
 * network they go out on.
 */
public abstract class AbstractHttpManager {

    protected final Context context;
    protected OkHttpClient okHttpClient;
    private ConnectionPool isolatedConnectionPool;
    private boolean rawExceptionEnabled;

    protected AbstractHttpManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.okHttpClient = newClientBuilder().build();
    }

    public OkHttpClient.Builder newClientBuilder() {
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
            isolatedConnectionPool = new ConnectionPool();
        }
        return isolatedConnectionPool;
    }

    /**
     * Whether failures reach the callers as they are, instead of wrapped in ResponseException.
     */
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
        return info == null ? -1 : info.getType();
    }
}
