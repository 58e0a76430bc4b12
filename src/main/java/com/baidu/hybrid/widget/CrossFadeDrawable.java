/*
 * Draws a bitmap that fades in over a placeholder drawable during the first 300 milliseconds after
 * construction, then draws the bitmap alone. draw works out the progress from the construction
 * time. Alpha, color filter and bounds changes are passed to the placeholder as well, so both
 * layers match while they overlap.
 */
package com.baidu.hybrid.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;

/**
 * 从占位drawable渐变过渡到目标bitmap的BitmapDrawable
 */
public class CrossFadeDrawable extends BitmapDrawable {

    private static final float FADE_DURATION = 300;

    Drawable placeholder;

    boolean animating;

    long startTimeMillis;

    /**
     * Holds the caller's alpha; during the fade the bitmap is drawn at a fraction of this value
     * and then restored to it.
     */
    int alpha = 0xFF;

    public CrossFadeDrawable(Resources resources, Drawable placeholder, Bitmap finalDrawable) {
        super(resources, finalDrawable);
        this.placeholder = placeholder;
        animating = true;
        startTimeMillis = SystemClock.uptimeMillis();
    }

    public CrossFadeDrawable(Context context, Drawable placeholder, Bitmap finalDrawable) {
        this(context.getResources(), placeholder, finalDrawable);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();

        if (!animating) {
            if (bitmap != null && !bitmap.isRecycled()) {
                super.draw(canvas);
            }
        } else {
            // Elapsed time divided by the 300 ms duration; for example, 150 ms gives 0.5, and with
            // alpha 255 the bitmap is drawn at (int)(255 * 0.5) = 127 over the placeholder.
            float normalized = (SystemClock.uptimeMillis() - startTimeMillis) / FADE_DURATION;
            if (normalized >= 1.0f) {
                // Once the fade is over the placeholder is dropped, and later draws skip the time
                // check.
                animating = false;
                placeholder = null;
                if (bitmap != null && !bitmap.isRecycled()) {
                    super.draw(canvas);
                }
            } else {
                if (placeholder != null) {
                    placeholder.draw(canvas);
                }

                int partialAlpha = (int) (alpha * normalized);
                super.setAlpha(partialAlpha);
                if (bitmap != null && !bitmap.isRecycled()) {
                    super.draw(canvas);
                }
                super.setAlpha(alpha);
                // Only on API level 10 and lower does draw request another frame itself to keep
                // the fade going.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    invalidateSelf();
                }
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (placeholder != null) {
            placeholder.setColorFilter(cf);
        }
        super.setColorFilter(cf);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }
}
