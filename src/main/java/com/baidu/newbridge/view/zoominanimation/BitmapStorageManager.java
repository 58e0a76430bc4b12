/*
 * Holds one picture in a static field shared by the whole process. The tapping screen stores it
 * with setCurrentBitmap, the zooming screen reads it, and freeBitmap drops it. All three methods
 * are synchronized on the class.
 */
package com.baidu.newbridge.view.zoominanimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Keeps the picture of the view a zoom starts from (the tapped thumbnail) until the zooming screen
 * has taken it.
 */
public class BitmapStorageManager {

    private static Bitmap currentBitmap;

    /**
     * Keeps the view's picture: an image view's own bitmap, else a drawing of the view.
     */
    public static synchronized void setCurrentBitmap(View view) {
        // Cleared first, so a null view or a view not yet laid out leaves no picture rather than
        // the previous one.
        currentBitmap = null;
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                currentBitmap = ((BitmapDrawable) drawable).getBitmap();
                return;
            }
        }
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // Draws the view at full size with 4 bytes per pixel, so a 300 by 200 view takes
            // 240,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            currentBitmap = bitmap;
        }
    }

    public static synchronized Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public static synchronized void freeBitmap() {
        currentBitmap = null;
    }
}
