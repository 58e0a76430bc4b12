/*
 * Maps a document URL to a stable file in the cache's download directory, creating the directory
 * and an empty file on first request. The same URL always maps to the same path. It also gives the
 * MD5 of a file's contents and can empty a file.
 */
package com.baidu.hybrid.download;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.utils.MD5Tool;

import java.io.File;
import java.io.IOException;

/**
 * Local files of downloaded documents: one file per URL in the app's cache, named by the URL's
 * MD5 and keeping the URL's extension.
 */
public class DownloadUtils {

    private static final String DIR_NAME = "download";

    private DownloadUtils() {
    }

    /**
     * The (created, maybe empty) file for url, or null when there is no context, no URL or the file
     * cannot be made.
     */
    public static File getFile(String url) {
        Context context = DcpsEnv.getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR_NAME);
        // exists() is checked first because mkdirs() returns false for a directory that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name hashes the whole URL, query included, so "a.pdf?x=1" and "a.pdf?x=2" get
        // different files that share ".pdf".
        File file = new File(dir, MD5Tool.md5(url.getBytes()) + getExtension(url));
        try {
            // Same reason: createNewFile() returns false when the file already exists.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * ".pdf" for "http://host/a/report.pdf?x=1"; empty when the path has no extension.
     */
    private static String getExtension(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && dot < path.length() - 1) {
            return path.substring(dot);
        }
        return "";
    }

    /**
     * The file's MD5 in lower-case hex; empty when it cannot be read.
     */
    public static String getFileMD5(File file) {
        // A directory or a missing file gives "" without being read.
        if (file == null || !file.isFile()) {
            return "";
        }
        String md5 = MD5Tool.md5(file);
        return md5 == null ? "" : md5;
    }

    /**
     * Empties the file, so it is downloaded again.
     */
    public static void clearInfoForFile(File file) {
        if (file == null) {
            return;
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            // Recreated even when no file existed before.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
