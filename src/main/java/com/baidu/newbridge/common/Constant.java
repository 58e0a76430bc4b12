/*
 * Path constants built from the external storage root. Every directory ends with a slash, so file
 * names can be appended directly.
 */
package com.baidu.newbridge.common;

import android.os.Environment;

/**
 * Folders of the app's files on shared storage: logs and the image caches by size.
 */
public class Constant {
    /**
     * Resolved once, when the class first loads, so a later change of the storage root is not
     * picked up.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/newbridge/";
    public static final String LOG_DIR = ROOT_DIR + "log/";
    public static final String IMAGE_DIR = ROOT_DIR + "image/";
    public static final String HEAD_IMAGE_DIR = IMAGE_DIR + "head/";
    public static final String LARGE_IMAGE_DIR = IMAGE_DIR + "large/";
    public static final String MIDDLE_IMAGE_DIR = IMAGE_DIR + "middle/";
    public static final String THUMBNAIL_DIR = IMAGE_DIR + "thumbnail/";
}
