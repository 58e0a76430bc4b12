/*
 * Fetches an image with GET and decodes it on the worker thread into a bitmap within the given
 * bounds, with the cache entry taken from the response headers. Decoding failures and running out
 * of memory become a ParseError, and the listener gets the bitmap on delivery.
 */
package com.baidu.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.volley.NetworkResponse;
import com.baidu.volley.ParseError;
import com.baidu.volley.Request;
import com.baidu.volley.Response;

/**
 * A request whose result is the response body decoded into a bitmap. A greatest width or height
 * of 0 leaves that side unbounded; otherwise the image is decoded at the largest power-of-two
 * reduction that still covers both.
 */
public class ImageRequest extends Request<Bitmap> {

    private final Response.Listener<Bitmap> listener;

    private final int maxWidth;

    private final int maxHeight;

    /**
     * Passed to the decoder as the preferred pixel format; null leaves the decoder's default.
     */
    private final Bitmap.Config decodeConfig;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.decodeConfig = decodeConfig;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = decodeConfig;
        try {
            // With a bound set, a first pass reads only the image size, so the second pass can
            // decode at reduced scale; with no bound the full image is decoded at once.
            if (maxWidth > 0 || maxHeight > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // The decoder gives null for bytes it can't read as an image.
            if (bitmap == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
        } catch (OutOfMemoryError e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Doubles the sample while halving once more still keeps each bounded side at or above its
     * bound. With 1000x800, maxWidth 200 and maxHeight 0, the widths 500 and 250 are still at
     * least 200 but 125 is not, so it returns 4 and the bitmap is 250 wide. It is only called with
     * a bound above 0; with neither, the loop would never end.
     */
    private int sampleSize(int width, int height) {
        int sample = 1;
        while ((maxWidth <= 0 || width / (sample * 2) >= maxWidth)
                && (maxHeight <= 0 || height / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        return sample;
    }
}
