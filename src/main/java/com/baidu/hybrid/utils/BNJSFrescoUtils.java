/*
 * Wraps the Fresco image pipeline to evict cached images and to decode an image from a path into a
 * Bitmap for a BNJSLoadBitmapListener. Loading builds an ImageRequest, fetches the decoded image
 * and subscribes a bitmap subscriber. Each result is posted to the main thread, and null means an
 * empty path or a failed load. Fresco must be initialized before any of these calls, since each
 * one goes through the process-wide pipeline from Fresco.getImagePipeline().
 */
package com.baidu.hybrid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 图片 辅助类
 *
 */

public class BNJSFrescoUtils {

    /**
     * 删除缓存
     */
    public static  void deleteCache(String url) {
        // A null or empty url is ignored. Any other url is parsed to a Uri and evicted from the
        // pipeline's memory and disk caches.
        if (TextUtils.isEmpty(url)) return;
        Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
    }

    /**
     * 清除所有缓存
     */
    public static void deleteAllCache() {
        Fresco.getImagePipeline().clearCaches();
    }

    public static void loadBitmap(Context ctx,  String path, BNJSLoadBitmapListener listener) {
        // Width and height of 0 skip the resize step, so images loaded through this public entry
        // decode at full size.
        loadBitmap(ctx, path,0,0,listener);
    }

    private static void loadBitmap(Context ctx,  String path, int width, int height, final BNJSLoadBitmapListener listener) {
        final Context context = ctx;
        // An empty path still answers asynchronously, posting null through the main looper the
        // same way a failed load does. The callback therefore never runs before this method
        // returns.
        if (TextUtils.isEmpty(path)) {
            new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void run() {
                    if (listener != null) listener.onLoad(null);
                }
            });
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path));
        // Resizing needs both dimensions to be nonzero. For example, 200 by 0 decodes at full
        // size.
        if (width != 0 && height != 0) {
            ResizeOptions resizeOptions = new ResizeOptions(width, height);
            builder.setResizeOptions(resizeOptions);
        }
        builder.setProgressiveRenderingEnabled(true);
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);

        // The overrides that only call super keep the base behaviour. Fresco's
        // onNewResultImpl(DataSource) unwraps the decoded image and passes its bitmap on to
        // onNewResultImpl(Bitmap) further down.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onNewResult(dataSource);
            }

            @Override
            public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onFailure(dataSource);
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onCancellation(dataSource);
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onProgressUpdate(dataSource);
            }

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onNewResultImpl(dataSource);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // The subscriber runs on CallerThreadExecutor, so its callbacks run on whatever
                // thread delivers the result. That is why each one posts to the main looper before
                // calling the listener.
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        if (listener != null) listener.onLoad(null);
                    }
                });

            }
            @Override
            public void onNewResultImpl(final Bitmap bitmap){
                // The listener may be null, so it is checked inside each posted Runnable rather
                // than before posting.
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        if (listener != null) listener.onLoad(bitmap);
                    }
                });

            }

        }, CallerThreadExecutor.getInstance());

    }

}
