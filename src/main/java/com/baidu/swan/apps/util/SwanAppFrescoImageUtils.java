package com.baidu.swan.apps.util;

import android.graphics.Bitmap;
import android.net.Uri;

public class SwanAppFrescoImageUtils {
    public SwanAppFrescoImageUtils() {
    }

    public static Bitmap getBitmap(Uri uri, Object obj) {
        return null;
    }

    public static class DownloadSwanAppIconListener {
        public DownloadSwanAppIconListener() {
        }

        public void onIconDownloaded(String text, Bitmap bitmap) {
        }
    }
}
