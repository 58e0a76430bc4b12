/*
 * Process-wide singleton that holds the Context used by the HTTP layer. It is created lazily with
 * double-checked locking on a volatile field. init must run before code such as
 * RequestCookieManager reads the context, or that code gets null.
 */
package com.baidu.commonkit.httprequester.pub;

import android.content.Context;

import com.baidu.commonkit.httprequester.internal.RequestManager;

public class HttpManager {

    private static volatile HttpManager instance;

    private Context mContext;

    private HttpManager() {}

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }


    public void init(Context context) {
        mContext = context;
    }

    public Context getApplicationContext() {
        return mContext;
    }


    /**
     * Releases the request manager only if it is enabled, then drops the context and the instance.
     * The next getInstance then builds a fresh manager that needs init again.
     */
    public void release() {
        if (instance != null) {
            synchronized (HttpManager.class) {
                if (instance != null) {
                    if (RequestManager.isEnable()) {
                        RequestManager.getInstance().release();
                    }
                    mContext = null;
                    instance = null;
                }
            }
        }
    }

    /**
     * True from the first getInstance until release.
     */
    public static boolean isEnable() {
        return instance != null;
    }



}
