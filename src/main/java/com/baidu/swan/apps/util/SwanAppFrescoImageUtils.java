package com.baidu.swan.apps.util;

import android.graphics.Bitmap;
import android.net.Uri;
import com.baidu.swan.apps.canvas.action.draw.CanvasContext;

public class SwanAppFrescoImageUtils {
    public SwanAppFrescoImageUtils() {
    }

    public static Bitmap getBitmap(Uri uri, CanvasContext.canvasView.getContext getContext*/) {
        return null;
    }

    public static class DownloadSwanAppIconListener {
        public DownloadSwanAppIconListener() {
        }

        public void onIconDownloaded(String text, Bitmap bitmap) {
        }
    }
}
