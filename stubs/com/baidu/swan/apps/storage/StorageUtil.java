// Plain stand-in for the mini-app engine's StorageUtil (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.storage;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

/**
 * Maps the app's file addresses ("bdfile://tmp/a.png", "bdfile://usr/...", "bdfile://store/...")
 * to files under the app's own folder and back.
 */
public class StorageUtil {

    private static final String SCHEME_PREFIX = "bdfile://";

    private StorageUtil() {
    }

    /**
     * The app's own folder: files/swan/{appId}. Null without an app id or context.
     */
    public static File getAppDir(String appId) {
        Context context = AppRuntime.getAppContext();
        if (context == null || TextUtils.isEmpty(appId)) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "swan"), appId);
    }

    /**
     * "bdfile://tmp/a.png" of app "x" becomes files/swan/x/tmp/a.png. Null for an address that is
     * not a bdfile one or that climbs out of the app's folder.
     */
    public static String toLocalPath(String schemePath, String appId) {
        File appDir = getAppDir(appId);
        if (appDir == null || schemePath == null || !schemePath.startsWith(SCHEME_PREFIX)) {
            return null;
        }
        String relative = schemePath.substring(SCHEME_PREFIX.length());
        if (TextUtils.isEmpty(relative) || relative.contains("..")) {
            return null;
        }
        return new File(appDir, relative).getAbsolutePath();
    }

    /**
     * The reverse of {@link #toLocalPath}: a file under the app's folder becomes its bdfile address;
     * a file elsewhere gives null.
     */
    public static String toSchemePath(String localPath, String appId) {
        File appDir = getAppDir(appId);
        if (appDir == null || TextUtils.isEmpty(localPath)) {
            return null;
        }
        String dir = appDir.getAbsolutePath() + File.separator;
        String path = new File(localPath).getAbsolutePath();
        if (!path.startsWith(dir)) {
            return null;
        }
        return SCHEME_PREFIX + path.substring(dir.length());
    }
}
