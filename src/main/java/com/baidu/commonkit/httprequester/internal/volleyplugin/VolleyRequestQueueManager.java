/*
 * Builds and starts a page request queue for the given network, backed by a disk cache in the
 * "volley" folder of the app's cache directory.
 */
package com.baidu.commonkit.httprequester.internal.volleyplugin;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class VolleyRequestQueueManager {
    public static PageRequestQueue newRequestQueue(Context context, Network network) {
        // A null network is rejected at once with a RuntimeException, before any cache folder or
        // queue is created.
        if (network == null) {
            throw new RuntimeException("network can not be null");
        }
        File cacheDir = new File(context.getCacheDir(), "volley");

        PageRequestQueue queue = new PageRequestQueue(new DiskBasedCache(cacheDir), network, 4);
        queue.start();

        return queue;
    }
}
