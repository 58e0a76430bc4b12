/*
 * Reaches into Fresco's caches and setup. getBitmap looks for an image already loaded, first
 * decoded in memory and then encoded on disk, and never starts a download.
 * nativeCodeDisabledConfig builds a pipeline setup. The listener type carries icon results from
 * SwanAppUtils.getAppIcon.
 */
package com.baidu.swan.apps.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import android.graphics.BitmapFactory;

/**
 * Image helpers on top of the Fresco pipeline.
 */
public final class SwanAppFrescoImageUtils {

    private SwanAppFrescoImageUtils() {
    }

    /**
     * The bitmap of the image at the uri if the pipeline has it: decoded in the memory cache, or
     * encoded in the disk cache; null otherwise.
     */
    public static Bitmap getBitmap(Uri uri, Context context) {
        // Before Fresco is initialized the pipeline cannot be read, so the method returns null
        // without touching it.
        if (uri == null || !Fresco.hasBeenInitialized()) {
            return null;
        }
        ImageRequest request = ImageRequest.fromUri(uri);
        CacheKey key = DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(request, context);
        // The cache hands back a reference that the caller must close; the finally block below
        // closes it on every path.
        CloseableReference<CloseableImage> ref = Fresco.getImagePipeline().getBitmapMemoryCache().get(key);
        if (ref != null) {
            try {
                CloseableImage image = ref.get();
                if (image instanceof CloseableStaticBitmap) {
                    Bitmap bitmap = ((CloseableStaticBitmap) image).getUnderlyingBitmap();
                    // A copy is returned because the cached bitmap belongs to the pipeline and may
                    // be reused or freed once the reference is closed.
                    return bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
                }
            } finally {
                CloseableReference.closeSafely(ref);
            }
        }
        // A memory miss, or an image that is not a static bitmap, falls through to the encoded
        // file in the disk cache, which is decoded at full size.
        CacheKey encodedKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, context);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(encodedKey);
        if (resource instanceof FileBinaryResource) {
            return BitmapFactory.decodeFile(((FileBinaryResource) resource).getFile().getAbsolutePath());
        }
        return null;
    }

    /**
     * A pipeline config that decodes without the native libraries, for devices where they
     * cannot be loaded.
     */
    public static ImagePipelineConfig nativeCodeDisabledConfig(Context context) {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        // The config takes effect only when passed to Fresco.initialize, so it must be built
        // before the pipeline is first used.
        builder.experiment().setNativeCodeDisabled(true);
        return builder.build();
    }

    /**
     * Told when the icon of an app finished downloading; the bitmap is null when it failed.
     */
    public static class DownloadSwanAppIconListener {
        /**
         * Empty by default, so a listener overrides only this. getAppIcon calls it on the UI
         * thread with a copy of the bitmap.
         */
        public void onIconDownloaded(String url, Bitmap bitmap) {
        }
    }
}
