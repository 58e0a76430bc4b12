/*
 * One cookie API for the app, with a single shared instance created lazily on the first
 * getInstance call. The default implementation forwards each method to the platform's
 * CookieManager singleton. sync, startSync and stopSync are part of the contract, but the default
 * implementation only needs sync.
 */
package com.baidu.tuan.core.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The app's cookies. {@link #getInstance} gives the {@link DefaultCookieManager}, which keeps them in
 * the platform's cookie store shared with the web views; the hybrid container's child processes
 * subclass it to reach the main process's store.
 */
public abstract class BNCookieManager {

    /**
     * Created once and never replaced; getInstance is synchronized so two threads cannot create
     * two instances.
     */
    private static BNCookieManager instance;

    public static synchronized BNCookieManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call creates the instance; later calls get the same one whatever
            // context they pass.
            instance = new DefaultCookieManager(context);
        }
        return instance;
    }

    /**
     * Writes the cookies to storage.
     */
    public abstract void sync();

    public abstract void startSync();

    public abstract void stopSync();

    public abstract void setAcceptCookie(boolean accept);

    public abstract boolean acceptCookie();

    /**
     * Stores a Set-Cookie value for the URL or domain.
     */
    public abstract void setCookie(String url, String cookie);

    /**
     * The Cookie header for the URL or domain, or null when there are no cookies.
     */
    public abstract String getCookie(String url);

    public abstract void removeSessionCookie();

    public abstract void removeAllCookie();

    public abstract boolean hasCookies();

    public abstract void removeExpiredCookie();

    /**
     * The cookies in the platform's cookie store.
     */
    public static class DefaultCookieManager extends BNCookieManager {

        private final CookieManager cookieManager;

        public DefaultCookieManager(Context context) {
            // The context is not used; the store is the platform's process-wide singleton.
            this.cookieManager = CookieManager.getInstance();
        }

        @Override
        public void sync() {
            // flush writes the cookies held in memory to persistent storage and blocks the caller
            // until it is done.
            cookieManager.flush();
        }

        /**
         * The platform store writes cookies on its own; there is no sync thread to start.
         */
        @Override
        public void startSync() {
        }

        /**
         * Nothing to stop, for the same reason startSync does nothing.
         */
        @Override
        public void stopSync() {
        }

        @Override
        public void setAcceptCookie(boolean accept) {
            cookieManager.setAcceptCookie(accept);
        }

        @Override
        public boolean acceptCookie() {
            return cookieManager.acceptCookie();
        }

        @Override
        public void setCookie(String url, String cookie) {
            cookieManager.setCookie(url, cookie);
        }

        @Override
        public String getCookie(String url) {
            return cookieManager.getCookie(url);
        }

        @Override
        public void removeSessionCookie() {
            // A null callback means the caller is not told when the removal has finished.
            cookieManager.removeSessionCookies(null);
        }

        @Override
        public void removeAllCookie() {
            // As above, no callback reports when all cookies are gone.
            cookieManager.removeAllCookies(null);
        }

        @Override
        public boolean hasCookies() {
            return cookieManager.hasCookies();
        }

        @Override
        public void removeExpiredCookie() {
            cookieManager.removeExpiredCookie();
        }
    }
}
