package com.baidu.newbridge.view.imageloader;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The parts an image loader configuration takes when the builder is given none.
 */
public class DefaultConfigurationFactory {

    private static final long DEFAULT_DISK_CACHE_SIZE = 50 * 1024 * 1024L;

    public static FileNameGenerator createFileNameGenerator() {
        return new CustomFileNameGenerator();
    }

    /**
     * A disk cache in the app's cache folder ("uil-images"); null when it can't be made.
     */
    static LruDiskCache createDiskCache(Context context) {
        try {
            return new LruDiskCache(new File(context.getCacheDir(), "uil-images"), createFileNameGenerator(),
                    DEFAULT_DISK_CACHE_SIZE);
        } catch (IOException e) {
            return null;
        }
    }
}
