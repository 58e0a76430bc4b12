/*
 * Bitmap helpers: draw a laid-out view to an ARGB bitmap, decode an image file downsampled and
 * turned upright from its EXIF orientation, and recompress a bitmap as JPEG until it fits a size
 * limit. getBitmapByPath reads only the bounds first, picks an inSampleSize through
 * computeSampleSize and computeInitialSampleSize, decodes in RGB_565, then rotates if the EXIF tag
 * asks for 90, 180 or 270 degrees.
 */
package com.baidu.newbridge.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {
    /**
     * The view must already be laid out; zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    public static BitmapFactory.Options decodeBoundsOptions(final String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return options;
    }

    /**
     * 根据路径压缩图片
     */
    public static Bitmap getBitmapByPath(String path, int w, int h) throws FileNotFoundException {
        final File file = new File(path);
        // A missing file throws FileNotFoundException here, before any decoding.
        final FileInputStream fs = new FileInputStream(file);
        try {
            LogUtil.i("BitmapUtils", "dirtyFile getBitmapByPath" + fs.available());
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options op = decodeBoundsOptions(path);
        if (op != null) {
            Rect bounds = new Rect(0, 0, w, h);
            int dst_width = bounds.width();
            int dst_height = bounds.height();
            // target is the larger requested side and maxPix the requested area; e.g. a 4000x3000
            // file asked at 800x600 gives target 800, maxPix 480000, and a sample size of 8
            // (traced in computeSampleSize).
            int True_sample = dst_width > dst_height ? dst_width : dst_height;
            op.inSampleSize = computeSampleSize(op, True_sample, dst_width * dst_height);
            op.inJustDecodeBounds = false;
            op.inPreferredConfig = Bitmap.Config.RGB_565; //设置解码模式，默认是ARGB_8888一个像素有4bytes
        }

        // Decodes from the stream opened above, not by reopening the path.
        Bitmap bit = BitmapFactory.decodeStream(fs, null, op);

        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int oritation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // -1 means no rotation; mirrored and other EXIF orientations are left as decoded.
            int degree = -1;//正常图不翻转
            if (oritation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (oritation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (oritation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }

            //创造图片矩阵
            if (degree != -1) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // Builds a rotated, filtered copy, then recycles the unrotated bitmap to free its
                // memory.
                Bitmap temp = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
                bit.recycle();//回收内存
                bit = temp;
            }
        }

        try {
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bit;
    }

    public static int computeSampleSize(BitmapFactory.Options options, int target, int maxPix) {
        int p = computeInitialSampleSize(options, target, maxPix);
        int retimal = 1;
        // Values up to 8 are rounded up to a power of two (3→4, 5→8); larger ones are rounded up
        // to a multiple of 8 (9→16, 17→24). For 4000x3000 at 800x600 the initial value is 5, so
        // the result is 8.
        if (p <= 8) {
            while (retimal < p) {
                retimal <<= 1;
            }
        } else {
            retimal = (p + 7) / 8 * 8;
        }
        return retimal;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options, int target, int maxPix) {
        double w = options.outWidth;
        double h = options.outHeight;
        // -1 disables either bound; lowerBound is the smallest factor that keeps the pixel count
        // within maxPix (sqrt(12,000,000/480,000) = 5), and upperBound is the largest that keeps
        // both sides at least target (min(5, 3) = 3).
        int lowerBound = (maxPix == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPix));
        int upperBound = (target == -1) ? 128 : (int) Math.min(
                Math.floor(w / target), Math.floor(h / target));
        // When the bounds conflict, as in 3 < 5, the pixel limit wins and lowerBound is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxPix == -1) && (target == -1)) {
            return 1;
        } else if (target == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 质量压缩
     */
    public static Bitmap compressToMaxSize(Bitmap src, int maxSize) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();

            //初始压缩质量
            int options = 100;
            src.compress(Bitmap.CompressFormat.JPEG, options, baos);
            int sizes = baos.toByteArray().length / 1024;
            //压缩到指定大小
            while (sizes > maxSize && options > 0) {
                baos.reset();
                options = options - 10;
                src.compress(Bitmap.CompressFormat.JPEG, options, baos);
                sizes = baos.toByteArray().length / 1024;
                LogUtil.i("BitmapUtils", "dirtyFile " + sizes+" options:" + options+" maxSize " + maxSize);
            }

            src = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
            LogUtil.i("BitmapUtils", "dirtyFile " + sizes+" options:" + src.getRowBytes()*src.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }


}
