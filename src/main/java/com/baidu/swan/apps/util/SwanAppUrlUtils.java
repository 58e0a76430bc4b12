package com.baidu.swan.apps.util;

import android.net.Uri;

public class SwanAppUrlUtils {
    public SwanAppUrlUtils() {
    }

    public static Uri toUri(String text) {
        return null;
    }
}
