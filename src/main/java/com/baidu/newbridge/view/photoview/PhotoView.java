/*
 * Shows the drawable through a matrix built from two parts. baseMatrix fits and centres the
 * picture in the padded view, and suppMatrix holds the user's zoom and pan on top of it. Every
 * touch goes to both a ScaleGestureDetector and a GestureDetector, which change suppMatrix and the
 * running scale. applyMatrix combines the two after each change. A new drawable or a new view size
 * rebuilds baseMatrix so the picture fits again.
 */
package com.baidu.newbridge.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view whose picture can be zoomed with two fingers (1x to 3x), moved while zoomed, and
 * put back to fit by a double tap.
 */
public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1f;

    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();

    private final Matrix suppMatrix = new Matrix();

    private final Matrix drawMatrix = new Matrix();

    private final ScaleGestureDetector scaleDetector;

    private final GestureDetector gestureDetector;

    /**
     * Zoom relative to the fitted picture, kept between MIN_SCALE and MAX_SCALE so that it stays
     * in step with suppMatrix.
     */
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set on super directly; ImageView uses the image matrix that applyMatrix sets only in
        // MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The wanted zoom is clamped, and the factor is then recomputed so that the matrix
                // moves by exactly the allowed amount. Example: at 2.5 a factor of 1.5 would give
                // 3.75, which is clamped to 3, so the matrix is scaled by 3 / 2.5 = 1.2.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                // At 1x the matrix is reset rather than scaled, which also drops any pan, so the
                // picture returns exactly to its fitted place.
                if (scale == MIN_SCALE) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only while zoomed; at 1x it returns false and the touch stays
                // unclaimed. The distances are the previous position minus the current one, hence
                // the minus signs.
                if (scale > MIN_SCALE) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                suppMatrix.reset();
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // The |= makes the gesture detector see every event whether or not the scale detector
        // claimed it; ImageView's own handling runs only when neither claims it.
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = 1f;
        // This method can run from the ImageView constructor, before this class's fields exist, so
        // suppMatrix may still be null here.
        if (suppMatrix != null) {
            suppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        // Example: content of 1000x500 and a 400x400 picture give fit = min(2.5, 1.25) = 1.25, a
        // 500x500 picture and a shift of (250, 0). A missing drawable or any zero size keeps the
        // previous base.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float fit = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
        baseMatrix.reset();
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * fit) / 2f,
                (viewHeight - drawable.getIntrinsicHeight() * fit) / 2f);
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // suppMatrix is applied after the base, so zoom focus points and pans are in view
        // coordinates over the fitted picture.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
