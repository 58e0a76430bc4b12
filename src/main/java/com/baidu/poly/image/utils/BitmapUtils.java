/*
 * Decodes an image from a file descriptor in two passes: first its size, then its pixels at a
 * reduced sample size.
 */
package com.baidu.poly.image.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Decodes at the largest power-of-two reduction that keeps both sides at least the requested
     * size.
     */
    public static Bitmap decodeSampledBitmap(FileDescriptor fd, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        int sampleSize = 1;
        // Doubles while a further halving still meets both requests; a 4000 by 3000 image asked
        // for at 1000 by 700 gets 2, then 4, stops before 8 (500 < 1000), and decodes at about
        // 1000 by 750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        try {
            // the first pass read the stream to its end
            new FileInputStream(fd).getChannel().position(0);
        } catch (IOException e) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }
}
