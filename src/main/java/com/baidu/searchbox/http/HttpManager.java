package com.baidu.searchbox.http;

import android.content.Context;

/**
 * The default http manager: one shared client for the whole app.
 */
public class HttpManager extends AbstractHttpManager {

    private static volatile HttpManager sDefault;
    private static volatile String sNetInfo;

    protected HttpManager(Context context) {
        super(context);
    }

    public static HttpManager getDefault(Context context) {
        if (sDefault == null) {
            synchronized (HttpManager.class) {
                if (sDefault == null) {
                    sDefault = new HttpManager(context);
                }
            }
        }
        return sDefault;
    }

    /**
     * A description of the network the app is on, recorded with failed requests; null until the
     * app reports one.
     */
    public static String getNetInfo() {
        return sNetInfo;
    }

}
