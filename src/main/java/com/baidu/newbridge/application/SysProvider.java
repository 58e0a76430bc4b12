/*
 * getPath and getFilePath give the same result. A file Uri returns its path, and other schemes
 * apart from content return null. A content Uri first tries the media store's DATA column, used
 * only if that file exists, and otherwise its bytes are copied into cache/picked.
 * NewBridgeApplication.context must be set before any call.
 */
package com.baidu.newbridge.application;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked item's Uri into a file path: file Uris as they are, content Uris through the
 * media store's data column or, failing that, a copy in the app's cache.
 */
public class SysProvider {

    /**
     * The path of a picked image; null when the Uri cannot be read.
     */
    public static String getPath(Uri uri) {
        return getFilePath(uri);
    }

    /**
     * The path of a picked file; null when the Uri cannot be read.
     */
    public static String getFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = NewBridgeApplication.context.getContentResolver();
        String path = queryDataColumn(resolver, uri);
        // The DATA column may be absent or null, or may name a file that does not exist or cannot
        // be reached, so the path is checked on disk before use.
        if (path != null && new File(path).exists()) {
            return path;
        }
        return copyToCache(resolver, uri);
    }

    private static String queryDataColumn(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            // Any exception from the query is printed and gives null, which sends the caller to
            // the copy.
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(ContentResolver resolver, Uri uri) {
        String name = displayName(resolver, uri);
        if (name != null) {
            // getName keeps only the last path segment, so a display name like "a/b.jpg" becomes
            // "b.jpg" and the copy stays in the picked folder. Empty, "." and ".." fall back to a
            // timestamp name.
            name = new File(name).getName();
            if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                name = null;
            }
        }
        File dir = new File(NewBridgeApplication.context.getCacheDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // An existing file of the same name in the folder is overwritten by the copy.
        File file = new File(dir, name != null ? name : String.valueOf(System.currentTimeMillis()));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while opening or copying is printed and returns null.
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed here whether or not the copy finished; errors from closing
            // are ignored.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is DISPLAY_NAME, the only column in the projection.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
