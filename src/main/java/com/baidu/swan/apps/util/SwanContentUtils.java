package com.baidu.swan.apps.util;

import android.content.Context;
import android.net.Uri;
import java.io.File;

public class SwanContentUtils {
    public SwanContentUtils() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return null;
    }
}
