/*
 * Builds started request queues that use a disk cache and HttpURLConnection. Their network stack
 * wraps each response body in a counting stream when the request is one of this package's and has
 * a progress listener. Every read posts the running byte total to the main thread, where the
 * listener is called unless the request has been cancelled.
 */
package com.baidu.volley.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.baidu.volley.Request;
import com.baidu.volley.RequestQueue;
import com.baidu.volley.Response;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Makes request queues.
 */
public class Volley {

    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * A started queue with a disk cache in the app's cache folder, over HttpURLConnection. The
     * bytes of each response body are told to the request's progress listener as they come.
     */
    public static RequestQueue newRequestQueue(Context context) {
        // The application context is used, so the queue holds no activity.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new ProgressStack()));
        // Starts the cache and network dispatchers; requests added earlier wait until then.
        queue.start();
        return queue;
    }

    /**
     * The served HttpURLConnection stack, with the response body counted for progress listeners.
     */
    private static class ProgressStack extends HurlStack {

        /**
         * Progress is posted here, so listeners always run on the main thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        protected InputStream createInputStream(com.android.volley.Request<?> request, HttpURLConnection connection) {
            InputStream body = super.createInputStream(request, connection);
            // Served Volley requests and requests without a listener get the plain stream, with no
            // counting.
            if (request instanceof Request && ((Request<?>) request).getProgressListener() != null) {
                return new ProgressStream(body, (Request<?>) request);
            }
            return body;
        }

        private class ProgressStream extends FilterInputStream {

            private final Request<?> request;

            /**
             * A running total since the body began, so listeners get bytes so far, not the size of
             * each chunk.
             */
            private int bytesRead;

            ProgressStream(InputStream in, Request<?> request) {
                super(in);
                this.request = request;
            }

            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b != -1) {
                    tell(1);
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int count = super.read(buffer, offset, length);
                // The end of the stream (-1) and empty reads (0) report nothing.
                if (count > 0) {
                    tell(count);
                }
                return count;
            }

            private void tell(int count) {
                bytesRead += count;
                // Copied because bytesRead moves on before the posted task runs; reads of 4096 and
                // then 1000 bytes post 4096 and 5096.
                final int bytesDownloaded = bytesRead;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read again when the task runs, so a cancelled request or
                        // a cleared listener gets nothing.
                        Response.ProgressListener listener = request.getProgressListener();
                        if (listener != null && !request.isCanceled()) {
                            listener.onProgress(bytesDownloaded);
                        }
                    }
                });
            }
        }
    }
}
