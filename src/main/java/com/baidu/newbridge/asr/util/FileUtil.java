/*
 * Creates directories on demand, either at any given path or under the app's private files
 * directory, and for the latter returns the absolute path.
 */
package com.baidu.newbridge.asr.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * exists() is also true for a plain file, so an existing file at dir yields true without
     * creating anything.
     */
    public static boolean makeDir(String dir) {
        File oralDir = new File(dir);
        if (!oralDir.exists()) {
            return oralDir.mkdirs();
        }
        return true;
    }

    /**
     * 构造一个本地 "files" 目录下的子目录路径, 如果目录不存在则创建
     *
     * @param dir     子目录名字
     */
    public static String getFilesSubDirPath(Context context, String dir) {
        if (context == null) {
            return null;
        }
        File subDirFile = new File(context.getFilesDir(), dir);
        if (!subDirFile.exists()) {
            subDirFile.mkdirs();
        }
        return subDirFile.getAbsolutePath();
    }
}
