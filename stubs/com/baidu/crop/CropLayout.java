// Stand-in for the crop widget library's CropLayout: shows an image behind a centred crop frame,
// lets the user drag and pinch it, and crops the part under the frame.
package com.baidu.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CropLayout extends FrameLayout {

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint();
    private final List<OnCropListener> listeners = new ArrayList<OnCropListener>();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float cropWidth;
    private float cropHeight;
    private float lastX;
    private float lastY;

    public CropLayout(Context context) {
        this(context, null);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Size of the crop frame in px; the frame is centred in the layout.
     */
    public void setCropSize(float width, float height) {
        cropWidth = width;
        cropHeight = height;
        invalidate();
    }

    /**
     * Loads the image and fits it to cover the frame.
     */
    public void setUri(Uri uri) {
        InputStream in = null;
        try {
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                bitmap = BitmapFactory.decodeFile(uri.getPath());
            } else {
                in = getContext().getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            bitmap = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        imageView.setImageBitmap(bitmap);
        fitImage();
    }

    private void fitImage() {
        matrix.reset();
        if (bitmap != null && getWidth() > 0) {
            RectF frame = frame();
            float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        }
        imageView.setImageMatrix(matrix);
    }

    private RectF frame() {
        float w = cropWidth > 0 ? cropWidth : getWidth();
        float h = cropHeight > 0 ? cropHeight : getHeight();
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(frame(), framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    public void addOnCropListener(OnCropListener listener) {
        listeners.add(listener);
    }

    public void setOnCropListener(OnCropListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /**
     * Crops the image under the frame and hands it to the listeners; with no image, or a frame
     * outside the image, they get an error.
     */
    public void crop() {
        Exception error = null;
        Bitmap cropped = null;
        if (bitmap == null) {
            error = new IllegalStateException("no image");
        } else {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            RectF source = frame();
            inverse.mapRect(source);
            int left = Math.max(0, Math.round(source.left));
            int top = Math.max(0, Math.round(source.top));
            int right = Math.min(bitmap.getWidth(), Math.round(source.right));
            int bottom = Math.min(bitmap.getHeight(), Math.round(source.bottom));
            if (right <= left || bottom <= top) {
                error = new IllegalStateException("crop frame outside the image");
            } else {
                cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            }
        }
        for (OnCropListener listener : new ArrayList<OnCropListener>(listeners)) {
            if (error != null) {
                listener.onFailure(error);
                listener.onCropError(error);
            } else {
                listener.onSuccess(cropped);
                listener.onCropSuccess(cropped);
            }
        }
    }
}
