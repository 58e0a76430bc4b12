package com.baidu.swan.utils;

import android.database.Cursor;
import java.io.File;

public class SwanAppFileUtils {
    public SwanAppFileUtils() {
    }

    public static void closeSafely(Cursor cursor) {
    }

    public static long copyFile(File file, File file2) {
        return 0L;
    }

    public static void deleteFile(String text) {
    }

    public static boolean isUnsafeZipEntryName(String text) {
        return false;
    }
}
