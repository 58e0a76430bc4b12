package com.baidu.swan.apps.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class SwanAppFrescoImageUtils {
    public SwanAppFrescoImageUtils() {
    }

    public static Bitmap getBitmap(Uri uri, Context context) {
        return null;
    }

    public static class DownloadSwanAppIconListener {
        public DownloadSwanAppIconListener() {
        }

        public void onIconDownloaded(String text, Bitmap bitmap) {
        }
    }
}
