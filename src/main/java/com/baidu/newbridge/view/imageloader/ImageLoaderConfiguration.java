/*
 * Holds the image loader's context and disk cache, gathered through the nested Builder; building
 * fills in a default disk cache from DefaultConfigurationFactory when the builder was given none.
 */
package com.baidu.newbridge.view.imageloader;

import android.content.Context;

/**
 * The image loader's setting: its context and its disk cache.
 */
public class ImageLoaderConfiguration {

    final Context context;

    final LruDiskCache diskCache;

    private ImageLoaderConfiguration(Builder builder) {
        context = builder.context;
        diskCache = builder.diskCache != null ? builder.diskCache : DefaultConfigurationFactory.createDiskCache(builder.context);
    }

    public static class Builder {

        private final Context context;

        private LruDiskCache diskCache;

        public Builder(Context context) {
            // Keeps the application context, which lives as long as the process, instead of the
            // given one; uses the given context only when that is null.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder diskCache(LruDiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
