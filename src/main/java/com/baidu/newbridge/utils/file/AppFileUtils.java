/*
 * Builds file paths under the app's storage, creating any missing parent directories and replacing
 * an existing file with a fresh empty one. Download files live in the cache directory's
 * "aff/download" folder, named by a hash of their URL.
 */
package com.baidu.newbridge.utils.file;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.security.MD5Util;
import com.baidu.newbridge.application.NewBridgeApplication;

import java.io.File;
import java.io.IOException;

public class AppFileUtils {

    public static File createCameraFile(Context context) {
        // A millisecond timestamp keeps camera file names apart, giving a path such as <external
        // files>/camera/camera<ms>.jpeg.
        return createFile(context.getExternalFilesDir(null) + "/camera/camera" + System.currentTimeMillis() + ".jpeg");
    }

    public static File getDownloadFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String suffix = null;
        // The suffix is everything from the last dot, so ".../a.apk" yields ".apk". The same URL
        // always maps to the same name, so a repeat download replaces the earlier file.
        int index = url.lastIndexOf(".");
        if (index >= 0) {
            suffix = url.substring(index);
        }
        String name = MD5Util.toMd5(url.getBytes(), true) + suffix;
        return createFile(getCacheDirPath() + "/download/" + name);
    }

    public static String getCacheDirPath() {
        // Each call makes sure the "aff" folder exists under the cache directory before its path
        // is returned.
        File file = ensureDirectory(NewBridgeApplication.context.getCacheDir().getAbsolutePath() + File.separator + "aff");
        return file.getAbsolutePath();
    }

    private static File createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The parent directory is everything before the last slash.
        int index = path.lastIndexOf("/");
        String dirPath = path.substring(0, index);
        ensureDirectory(dirPath);
        File file = new File(path);
        try {
            // Deleting first means the caller always gets an empty file; if an IOException occurs,
            // null is returned instead.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }


    /**
     * 文件或者文件夹是否存在，不存在则创建
     */
    private static File ensureDirectory(String path) {
        // The File is returned without checking whether mkdirs succeeded; an empty path gives
        // null.
        if (!TextUtils.isEmpty(path)) {
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            return folder;
        }
        return null;
    }
}
