/*
 * Turns a local file into a content Uri that other apps can be granted access to, through AndroidX
 * FileProvider; the private constructor leaves only the static method.
 */
package com.baidu.swan.apps.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content addresses for files the framework hands to other apps.
 */
public class SwanContentUtils {

    /**
     * The authority is the package name plus this suffix, so com.example.app gives
     * com.example.app.fileprovider, and it has to match the provider the host declares.
     */
    private static final String AUTHORITY_SUFFIX = ".fileprovider";

    private SwanContentUtils() {
    }

    /**
     * The host's file-provider address of the file; a plain file address when the provider does not
     * serve the file's folder. Null without a context or file.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
