/*
 * Makes the copies of picked images that pages upload. getCompressImage reads the bounds, decodes
 * at a power-of-two sample size and turns the bitmap upright through AlbumUtil. It then scales the
 * bitmap to at most 1280 px on the long side and writes a JPEG into a folder under the app cache
 * dir. Any failure returns the original path. The quality is static state set by setmQuality and
 * used by every later call. DcpsEnv.getContext() must be non-null for anything to be written or
 * deleted.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.baidu.hybrid.common.DcpsEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the copies of picked images that pages upload: turned upright, at most 1280 px on the long
 * side, as JPEG of the quality the page asked for. Copies go to a temp folder that deleteTemp
 * empties.
 */
public class ImageCompressHelper {

    private static final int MAX_SIDE = 1280;
    private static final int DEFAULT_QUALITY = 80;
    private static final String TEMP_DIR = "comp_compress";

    /**
     * Shared by all calls: a setmQuality call changes the quality of every compression after it.
     */
    private static int mQuality = DEFAULT_QUALITY;

    private ImageCompressHelper() {
    }

    /**
     * 1 to 100; any other value (0 when the page gives none) keeps the default of 80.
     */
    public static void setmQuality(int quality) {
        // For example, 0 or 150 give 80, while 60 stays 60.
        mQuality = quality > 0 && quality <= 100 ? quality : DEFAULT_QUALITY;
    }

    /**
     * The path of the compressed copy, or the original path when it cannot be made.
     */
    public static String getCompressImage(String path) {
        if (path == null || DcpsEnv.getContext() == null) {
            return path;
        }
        Pair<Integer, Integer> size = getImageSize(path);
        // getImageSize gives (0, 0) when the bounds can't be read, so the file is passed on as it
        // is.
        if (size.first <= 0 || size.second <= 0) {
            return path;
        }
        int scale = 1;
        // Sampling stops once the long side is at most 2560 px, so the exact resize below still
        // has pixels to work with. A 6000 px side goes 1, 2 (3000), 4 (1500) and stops.
        while (Math.max(size.first, size.second) / scale > MAX_SIDE * 2) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // Rotation comes before the long-side check; at 90 or 270 degrees width and height swap,
        // which the max below does not mind.
        bitmap = AlbumUtil.rotateImage(bitmap, path);
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // For example, a 1500x1000 bitmap gets a ratio of 1280/1500 ≈ 0.853 and becomes
            // 1280x853.
            float ratio = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
            // Same rule as in rotateImage: the old bitmap is recycled only when a new object came
            // back.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File dir = getTempDir();
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return path;
        }
        // The time prefix makes repeated copies of one source file get different names; the source
        // name is kept before the added .jpg.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, stream);
            // The path is returned only after finally has run, which recycles the bitmap and
            // closes the stream.
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Width and height of the image in px, (0, 0) when it cannot be read.
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves -1 in the out fields when it can't read the file; Math.max turns
        // that into 0.
        return new Pair<Integer, Integer>(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Deletes every compressed copy.
     */
    public static void deleteTemp() {
        // Without a context the temp folder can't be located, so nothing is deleted.
        if (DcpsEnv.getContext() == null) {
            return;
        }
        File[] files = getTempDir().listFiles();
        // listFiles gives null when the folder doesn't exist yet, for example before any copy was
        // made.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File getTempDir() {
        return new File(DcpsEnv.getContext().getCacheDir(), TEMP_DIR);
    }
}
