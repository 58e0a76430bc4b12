/*
 * Downloads a voice file with GET and, while parsing on the worker thread, saves its bytes into
 * the image loader's disk cache. It reads the saved file back to get its path. The path goes to
 * the listener; a failed save, a missing file or an IOException becomes a VolleyError.
 */
package com.baidu.volley.toolbox;

import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.volley.NetworkResponse;
import com.baidu.volley.Request;
import com.baidu.volley.Response;
import com.baidu.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Downloads a voice message's file and keeps it in the image loader's disk cache under its bcs
 * name, where the players look it up. The result is the path of the kept file.
 */
public class VoiceRequest extends Request<String> {

    /**
     * The disk cache key the file is saved and looked up under.
     */
    private final String bcsName;

    private final Response.Listener<String> listener;

    public VoiceRequest(String url, String bcsName, Response.Listener<String> listener,
                        Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.bcsName = bcsName;
        this.listener = listener;
        // The disk cache keeps the file; the queue's own cache would keep it twice.
        setShouldCache(false);
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is already in memory, so the stream only copies it into the cache; the file
            // is looked up only after a successful save.
            if (ImageLoader.getInstance().getDiskCache().save(bcsName, new ByteArrayInputStream(response.data), null)) {
                File file = ImageLoader.getInstance().getDiskCache().get(bcsName);
                if (file != null) {
                    // No cache entry is given, matching setShouldCache(false) above.
                    return Response.success(file.getAbsolutePath(), null);
                }
            }
            // A failed save and a missing saved file end the same way.
            return Response.error(new VolleyError("voice file not kept: " + bcsName));
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
    }
}
