/*
 * Deletes files and directory trees depth first, children before their parent, because a directory
 * must be empty before File.delete can remove it.
 */
package com.baidu.ultranet.utils;

import java.io.File;

public final class FileUtils2 {

    private FileUtils2() {
    }

    /**
     * Deletes the file, or the directory with all it holds; a missing file counts as deleted.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles returns null when the directory can't be read, and then no children are tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // A child that fails to delete is ignored here; the failure shows only as the
                // parent's delete returning false.
                delete(child);
            }
        }
        return file.delete();
    }
}
