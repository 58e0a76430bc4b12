/*
 * A lazily created singleton for objects made ahead of use. preloadCompFragment creates a Fragment
 * from its class name by reflection and stores it in a map keyed by that name.
 * prepareHybridWebView builds a ScrollWebView and loads an empty URL into it. Every method is
 * synchronized on the singleton, and both fetch methods return null as written.
 */
package com.baidu.hybrid;

import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.baidu.hybrid.context.view.ScrollWebView;
import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.HashMap;

public class PreloadResource {
    private static PreloadResource sInstance;

    private PreloadResource() {

    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized PreloadResource getInstance() {
        if (sInstance == null) {
            sInstance = new PreloadResource();
        }
        return sInstance;
    }

    public synchronized <T> T fetchFragment(String fullFragmentName) {
        return null;
    }


    /**
     * Replaced by each prepareHybridWebView call; the previous view is dropped.
     */
    WebView webView;

    public synchronized WebView fetchHybridWebView() {
        return null;
    }

    public synchronized void prepareHybridWebView(Context context) {
        webView = new ScrollWebView(context);
        // The URL passes through the analytics hook before the WebView's own loadUrl runs.
        JSHookAop.loadUrl(webView, "");
        webView.loadUrl("");
    }


    /**
     * A second preload of the same class name replaces the earlier fragment.
     */
    private final HashMap<String, Object> resources = new HashMap<String, Object>();

    public synchronized void preloadCompFragment(Context context, String className) {
        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor. A missing class, failed
            // construction or failed cast is caught and printed, and nothing is stored.
            fragment = (Fragment) context.getClassLoader()
                    .loadClass(className)
                    .newInstance();
            Log.i("loader","(Fragment) "+className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment != null) {
            resources.put(className, fragment);
        }
    }

}
