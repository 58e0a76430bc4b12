// Stand-in for Sketch's SketchImageView (no registry serves Sketch): an image view that shows a picture from an http(s) address or a file path, loaded off the main thread, and can be zoomed with two fingers when zooming is on.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

public class SketchImageView extends ImageView {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ScaleGestureDetector scaleDetector;

    private boolean zoomEnabled;

    private float scale = 1f;

    private DisplayListener displayListener;

    private String currentUri;

    public SketchImageView(Context context) {
        this(context, null);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // This scales the whole view between 1x and 4x, with no panning or double-tap,
                // unlike Sketch's zoomer, which transforms the picture inside the view.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) {
            scale = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setDisplayListener(DisplayListener listener) {
        displayListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            if (event.getPointerCount() > 1) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shows the picture of the address; an earlier request still loading is dropped.
     */
    public void displayImage(final String uri) {
        if (displayListener != null && currentUri != null) {
            displayListener.onCanceled(CancelCause.BE_REPLACED);
        }
        currentUri = uri;
        if (displayListener != null) {
            displayListener.onStarted();
        }
        if (uri == null || uri.length() == 0) {
            finish(uri, null, null);
            return;
        }
        // Each call downloads or decodes the picture anew on a new thread, with no memory or disk
        // cache and no downsampling, unlike Sketch, which caches pictures and sizes them to the
        // view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                ImageFrom from = ImageFrom.LOCAL;
                try {
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        from = ImageFrom.NETWORK;
                        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(20000);
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            connection.disconnect();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final ImageFrom imageFrom = from;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(uri, result, imageFrom);
                    }
                });
            }
        }).start();
    }

    private void finish(String uri, Bitmap bitmap, ImageFrom from) {
        if (uri != null && !uri.equals(currentUri)) {
            return;
        }
        currentUri = null;
        if (bitmap == null) {
            if (displayListener != null) {
                // A failed download also arrives here as DECODE_FAIL, because this stub never
                // reports DOWNLOAD_FAIL.
                displayListener.onError(uri == null || uri.length() == 0 ? ErrorCause.URI_INVALID : ErrorCause.DECODE_FAIL);
            }
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        setImageDrawable(drawable);
        if (displayListener != null) {
            displayListener.onCompleted(drawable, from, new ImageAttrs("image", bitmap.getWidth(), bitmap.getHeight()));
        }
    }
}
