/*
 * Small helpers over java.io.File for checking, creating and deleting paths, measuring files and
 * free space, and opening a file in another app. Null or empty paths count as absent throughout,
 * through isExist. openFile relies on getMimeType for the intent's type and on a FileProvider
 * registered under the package name plus ".fileprovider".
 */
package com.baidu.newbridge.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Files and folders on local storage.
 */
public class FileUtil {

    public static boolean isExist(String path) {
        // Returns false for null or empty paths, so callers need no separate check.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Makes the folder (and its parents) when it is missing.
     */
    public static boolean foundFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File folder = new File(path);
        // Returns false when a plain file already sits at the path: it is not a directory, and
        // mkdirs cannot make one there.
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Makes the folder the file stands for when it is missing.
     */
    public static boolean ensureDir(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * Deletes what is inside the folder, and the folder itself when deleteSelf; a plain file is
     * deleted.
     */
    public static void delete(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null when the folder cannot be read, and its children are then
            // skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are always removed with deleteSelf true, so whole subfolders go;
                    // the flag only decides the fate of the top folder.
                    delete(child, true);
                }
            }
            if (deleteSelf) {
                // Deletion results are ignored. A child that fails to go leaves its parent
                // non-empty, and then the parent is not removed either.
                file.delete();
            }
        } else {
            file.delete();
        }
    }

    public static boolean deleteFileIfExist(String path) {
        if (!isExist(path)) {
            return false;
        }
        // Returns false when the path is missing or the delete fails, for example on a folder that
        // still has contents.
        return new File(path).delete();
    }

    /**
     * The file's length in bytes, 0 when there is no such file.
     */
    public static long getFileSize(String path) throws IOException {
        if (!isExist(path)) {
            return 0;
        }
        return new File(path).length();
    }

    /**
     * Free bytes on the storage that holds the app's files.
     */
    public static long getAvailableStorageSize(Context context) {
        // getExternalFilesDir returns null when external storage is not available, so the internal
        // files folder is measured instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        StatFs statFs = new StatFs(dir.getPath());
        return statFs.getAvailableBytes();
    }

    /**
     * The MIME type from the file's extension, any type when it is unknown.
     */
    public static String getMimeType(String path) {
        // The path goes through a file URI first, because getFileExtensionFromUrl expects a URL;
        // /data/Report.PDF gives PDF.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        // The extension is lower-cased because the MIME map is keyed in lower case, so PDF still
        // finds application/pdf.
        String type = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }

    /**
     * Hands the file to an app that can show it, through the app's file provider.
     */
    public static void openFile(Context context, String path) {
        if (!isExist(path)) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        // getUriForFile fails unless the authority matches a provider the app declares and the
        // file lies in one of its shared paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(path));
        // The read grant lets the receiving app open the content URI, and NEW_TASK lets a context
        // that is not an activity start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this type, so the user is told instead of the call failing.
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
