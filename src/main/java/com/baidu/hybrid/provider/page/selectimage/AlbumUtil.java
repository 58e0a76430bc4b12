/*
 * Bitmap helpers for the album pages. rotateImage reads the file's EXIF orientation and returns an
 * upright bitmap, recycling the source when a new one is made. getImageThumbnail reads the file's
 * bounds first, then decodes it at a power-of-two sample size picked from them. Both work from a
 * file path, and unreadable files come back as 0 degrees or a null bitmap.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Bitmap helpers of the album pages.
 */
public class AlbumUtil {

    private AlbumUtil() {
    }

    /**
     * The degrees the photo at path is turned by, from its EXIF orientation; 0 when unknown.
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotation values map to degrees; mirrored orientations and a
            // missing tag fall to the default and count as 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as needing no turn.
            return 0;
        }
    }

    /**
     * The bitmap turned upright as the photo's EXIF says; the same bitmap when it needs no turn or
     * is null.
     */
    public static Bitmap rotateImage(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same object; recycling only when it differs keeps the result
        // usable. When a new bitmap comes back, the caller must not use the passed one again.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * A thumbnail of the image, decoded at the power-of-two scale that still covers width x height;
     * null when it cannot be decoded.
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        // A zero or negative target skips the loop and decodes at full size.
        if (width > 0 && height > 0) {
            // Doubles while the next step still covers the target: 4000x3000 for 500x500 goes 1, 2
            // (2000x1500), 4 (1000x750), then stops because 3000/8 = 375 < 500, leaving scale 4.
            while (options.outWidth / (scale * 2) >= width && options.outHeight / (scale * 2) >= height) {
                scale *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        // RGB_565 uses two bytes per pixel instead of four and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }
}
