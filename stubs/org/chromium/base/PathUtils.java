// Stand-in for Chromium's base PathUtils: remembers the suffix of the private data directory the network engine keeps its files under.
package org.chromium.base;

import android.content.Context;

import java.io.File;

public final class PathUtils {
    private static volatile File dataDirectory;

    private PathUtils() {
    }

    public static void setPrivateDataDirectorySuffix(String suffix, Context context) {
        dataDirectory = context.getDir(suffix, Context.MODE_PRIVATE);
    }

    public static String getDataDirectory() {
        return dataDirectory == null ? null : dataDirectory.getAbsolutePath();
    }
}
