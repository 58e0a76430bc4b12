/*
 * Static helpers that create the missing parent directories of a file path and delete the file at
 * a path.
 */
package com.baidu.mario.recorder.utils;

import java.io.File;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 创建文件所在的目录
     *
     * @param filePath 文件路径
     */
    public static void createParentDirs(String filePath) {
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        // Does nothing for a bare name such as "a.mp4", which has no parent, or when the directory
        // already exists; the mkdirs result is ignored.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.delete();
    }
}
