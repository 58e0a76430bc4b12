package com.baidu.swan.utils;

import android.database.Cursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the framework.
 */
public class SwanAppFileUtils {

    private SwanAppFileUtils() {
    }

    public static void closeSafely(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Copies the file, replacing the target; makes the target's folder when missing.
     *
     * @return the bytes copied, 0 when the copy failed
     */
    public static long copyFile(File source, File target) {
        if (source == null || target == null || !source.isFile()) {
            return 0L;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return 0L;
        }
        long copied = 0L;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
            }
        } catch (IOException e) {
            return 0L;
        }
        return copied;
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    private static void deleteFile(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Whether a zip entry name would land outside the folder it is unpacked into.
     */
    public static boolean isUnsafeZipEntryName(String name) {
        return name == null || name.contains("../") || name.contains("..\\") || name.startsWith("/");
    }
}
