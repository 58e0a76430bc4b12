/*
 * Children are deleted first, because File.delete fails on a non-empty directory.
 */
package com.baidu.schema.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a directory with everything in it. A null or missing file is ignored.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Failures among the children are not reported; only the final delete's result
                    // is returned.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
