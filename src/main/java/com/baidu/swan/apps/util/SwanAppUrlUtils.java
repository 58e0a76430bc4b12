/*
 * Turns image and page addresses into Uris, treating paths without a scheme as files.
 */
package com.baidu.swan.apps.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Addresses of images and pages.
 */
public class SwanAppUrlUtils {

    private SwanAppUrlUtils() {
    }

    /**
     * The address as a Uri; a plain path without a scheme is taken as a local file. Null for an
     * empty address.
     */
    public static Uri toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            return Uri.fromFile(new File(url));
        }
        return uri;
    }
}
