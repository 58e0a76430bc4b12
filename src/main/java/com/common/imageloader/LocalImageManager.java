/*
 * Saves bitmaps as PNG files and loads them back upright, under a shared external-storage
 * directory held in the static path field. The static initializer creates the data and image
 * directories as soon as the class loads. On Android R and later, saveBmp, both loadImage
 * overloads and getFileSize reset path to the app-specific external files directory before using
 * it, so a value given to setPath is replaced there. Saving reports int status codes. Loading
 * decodes a file, refreshes its modification time, rotates it by its EXIF orientation and deletes
 * files that fail to decode.
 */
package com.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalImageManager {

    // success
    public static final int SUCCESS = 0;

    // sd card error
    public static final int ERR_SD_INVALID = -1;

    // space not enough
    public static final int ERR_NO_SPACE = -2;

    // image exist
    public static final int ERR_FILE_EXISTS = -3;

    // create file failed
    public static final int ERR_CREATE_FILE = -4;

    // error
    public static final int ERR_IO = -5;

    public static final long MAX_CACHE_INTERVAL = 900000000L;

    public static String relativePath = "AppData" + File.separator;
    public static String relativeImagePath = relativePath + "AppImages" + File.separator;

    public static String dbPath = Environment.getExternalStorageDirectory() + File.separator + relativePath;
    public static String imagePath = Environment.getExternalStorageDirectory() + File.separator + relativeImagePath;

    /**
     * Base directory, ending in a separator, that relative file names are appended to. It starts
     * as dbPath and is rewritten by setPath and by the Android R branches, so it is mutable state
     * shared by every caller.
     */
    static String path;

    static {
        // Manage the dir
        path = dbPath;
        mkdirs(path);
        mkdirs(imagePath);

    }

    /**
     * Acts only when nothing exists at the path, creating the directory and any missing parents.
     * Any exception is printed and swallowed, so callers get no signal of failure.
     */
    private static void mkdirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdirs();
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置存储位置
     */
    public static void setPath(String filePath) {
        path = filePath;
    }

    /**
     * 保存图片到本地磁盘上
     */
    public static int saveBmpByPath(Bitmap bmp, String filePath) {
        // A null bitmap is reported as ERR_IO rather than with a code of its own.
        if (bmp == null) {
            return ERR_IO;
        }

        try {
            File imageFile = new File(filePath);
            // An existing file is never overwritten. The caller gets ERR_FILE_EXISTS and must
            // delete the file first, for example with delImageByPath.
            if (imageFile.exists()) {
                return ERR_FILE_EXISTS;
            } else {
                // A false result from createNewFile maps to ERR_CREATE_FILE, while an IOException
                // thrown while creating or writing maps to ERR_IO.
                if (imageFile.createNewFile()) {
                    FileOutputStream out = new FileOutputStream(imageFile);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } else {
                    return ERR_CREATE_FILE;
                }
            }
            return SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            return ERR_IO;
        }
    }

    /**
     * 保存图片到本地磁盘上
     */
    public static int saveBmp(Context context, Bitmap bmp, String fileName) {
        if (bmp == null) {
            return ERR_IO;
        }

        try {
            // On Android R and later the base directory becomes the app's external files directory
            // plus relativePath, and this overwrites the shared path for every later call as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                path = context.getExternalFilesDir(null) + File.separator + relativePath;
                mkdirs(path);
            }
            // fileName is concatenated directly, so it must be a bare name or a path relative to
            // the directory; for example "a.png" gives path + "a.png".
            File imageFile = new File(path + fileName);
            if (imageFile.exists()) {
                return ERR_FILE_EXISTS;
            } else {
                if (imageFile.createNewFile()) {
                    FileOutputStream out = new FileOutputStream(imageFile);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } else {
                    return ERR_CREATE_FILE;
                }
            }
            return SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return ERR_IO;
        }
    }

    /**
     * 加载本地图片，并按Exif方向旋转
     */
    public static Bitmap loadImageByPath(String filePath, BitmapFactory.Options options) {
        Bitmap returnBitmap = null;
        try {
            Bitmap loadBitmap;
            // Null options decode at full size with the default settings; passed options, such as
            // a sample size, control the decode.
            if (options == null) {
                loadBitmap = BitmapFactory.decodeFile(filePath);
            } else {
                loadBitmap = BitmapFactory.decodeFile(filePath, options);
            }
            // Only a successful decode refreshes the last-modified time. A null decode means the
            // file cannot be read as an image, and the file is deleted.
            if (loadBitmap != null) {
                updateFileTime(filePath);
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (exif != null) {
                    // A missing orientation tag defaults to 1 (normal). Only the three pure
                    // rotations set a degree; mirrored orientations leave degree at -1, and the
                    // bitmap is returned unrotated.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    int degree = -1;
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        degree = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        degree = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        degree = 270;
                    }

                    if (degree != -1) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        // Rotates into a new filtered bitmap, so at 90 or 270 degrees a 400x300
                        // image becomes 300x400. The decoded source is recycled right after, and
                        // only the rotated copy is returned.
                        returnBitmap = Bitmap.createBitmap(loadBitmap, 0, 0, loadBitmap.getWidth(), loadBitmap.getHeight(), matrix, true);
                        loadBitmap.recycle();
                    } else {
                        returnBitmap = loadBitmap;
                    }
                }
            } else {
                delImageByPath(filePath);
            }
        } catch (Exception e) {
            // Any exception during decoding or rotation also deletes the file. An
            // OutOfMemoryError, by contrast, keeps the file and returns null after requesting a
            // GC.
            delImageByPath(filePath);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }

        return returnBitmap;
    }

    public static Bitmap loadImageByPath(String filePath) {
        return loadImageByPath(filePath, null);
    }

    /**
     * 根据路径加载本地存储的对应的Bitmap
     */
    public static Bitmap loadImage(String path, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LocalImageManager.path = context.getExternalFilesDir(null) + File.separator + relativePath;
        }
        // path is joined to the base directory without adding a separator, which relies on the
        // base path ending with one.
        return loadImageByPath(LocalImageManager.path + path);
    }

    /**
     * 根据路径加载本地存储的对应的Bitmap
     */
    public static Bitmap loadImage(String path, BitmapFactory.Options options, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LocalImageManager.path = context.getExternalFilesDir(null) + File.separator + relativePath;
        }
        return loadImageByPath(LocalImageManager.path + path, options);
    }

    /**
     * Returns the length in bytes of a file under the base directory, or -1 when it does not
     * exist. An existing empty file therefore returns 0, which stays distinct from a missing file.
     */
    public static long getFileSize(String path, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LocalImageManager.path = context.getExternalFilesDir(null) + File.separator + relativePath;
        }
        long fileSize = -1;
        File file = new File(LocalImageManager.path + path);

        if (!file.exists()) {
            return fileSize;
        }

        fileSize = file.length();

        return fileSize;
    }

    /**
     * Same result as getFileSize, but it takes an absolute path and leaves the base directory
     * unchanged.
     */
    public static long getFileSizeByPath(String filePath) {
        long fileSize = -1;
        File file = new File(filePath);

        if (!file.exists()) {
            return fileSize;
        }

        fileSize = file.length();

        return fileSize;
    }

    /**
     * Returns true only when the file existed and its deletion succeeded. A missing file returns
     * false, and an exception is printed and also yields false.
     */
    public static boolean delImageByPath(String filePath) {
        boolean flag = false;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                flag = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Stamps the file's last-modified time with the current time. The result of setLastModified
     * and any exception are ignored.
     */
    public static void updateFileTime(String filePath) {
        try {
            File file = new File(filePath);
            file.setLastModified(System.currentTimeMillis());
        } catch (Exception e) {
        }
    }
}
