/*
 * Empties the app's internal and external cache directories and then clears all WebStorage data.
 * Each directory is emptied depth-first by deleteContents, and the cache directories themselves
 * are kept.
 */
package com.baidu.hybrid.utils;

import android.content.Context;
import android.webkit.WebStorage;

import java.io.File;

/**
 * Clears what the web pages left behind, for pages that fail with an unknown error.
 */
public class CacheUtil {

    private CacheUtil() {
    }

    /**
     * Deletes the app's cache folders (internal and external) and the web storage of all pages.
     * Preferences, databases and files stay.
     */
    public static void cleanApplicationData(Context context) {
        // With a null context nothing is cleared.
        if (context == null) {
            return;
        }
        deleteContents(context.getCacheDir());
        // This is null when external storage is unavailable, and deleteContents skips a null
        // directory.
        deleteContents(context.getExternalCacheDir());
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null when the directory can't be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete fails on a non-empty directory.
                deleteContents(file);
            }
            // A failed delete is ignored, and the loop moves on.
            file.delete();
        }
    }
}
