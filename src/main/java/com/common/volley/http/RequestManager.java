/*
 * Holds one process-wide volley queue in a static field. init must run before addRequest, which
 * otherwise throws IllegalStateException, while cancelAll before init does nothing.
 */
package com.common.volley.http;

import android.content.Context;

import com.baidu.volley.Request;
import com.baidu.volley.RequestQueue;
import com.baidu.volley.toolbox.Volley;

/**
 * The app's volley request queue: made once at start-up, requests join it under a tag that
 * {@link #cancelAll(Object)} cancels by.
 */
public class RequestManager {
    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        // Later init calls keep the first queue, so every request shares it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("RequestManager.init was not called");
        }
        return mRequestQueue;
    }

    public static void addRequest(Request<?> request, Object tag) {
        // A null tag leaves whatever tag the request already had.
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void cancelAll(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
