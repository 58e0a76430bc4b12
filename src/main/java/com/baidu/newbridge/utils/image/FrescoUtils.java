/*
 * Loads an image URL into a Bitmap through Fresco's pipeline and passes it to a listener on the
 * main thread. The listener gets a copy of the decoded bitmap, or null when the URL is empty or
 * the fetch fails. Every listener call is posted through a main-looper Handler, so it arrives
 * later even on the empty-URL path. The class also offers a way to clear the pipeline's caches.
 */
package com.baidu.newbridge.utils.image;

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

public class FrescoUtils {

    public static void deleteAllCache(){
        // Clears both the memory and disk caches of the pipeline.
        Fresco.getImagePipeline().clearCaches();
    }

    public static void loadBitmap(Context context,String imgUrl,LoadBitmapListener imageViewLoadListener){
        // Zero width and height mean the image is not resized.
        loadBitmap(context,imgUrl,0,0,imageViewLoadListener);
    }

    private static void loadBitmap(Context context,String imgUrl,int mWidth,int mHeight,LoadBitmapListener imageViewLoadListener){
        if(TextUtils.isEmpty(imgUrl)) {
            // Posted rather than called directly, so the listener runs on the main thread and
            // never before this method returns.
            new Handler(Looper.getMainLooper()).post(() -> {
                notifyNull(imageViewLoadListener);
            });
        } else {
            ImageRequestBuilder request2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl));
            // Resizing is applied only when both dimensions are non-zero.
            if (mWidth != 0 && mHeight != 0) {
                request2.setResizeOptions(new ResizeOptions(mWidth, mHeight));
            }
            request2.setProgressiveRenderingEnabled(true);
            ImageRequest second = request2.build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(second, context);
            // CallerThreadExecutor runs the callbacks on whatever thread the pipeline delivers on,
            // so the copy below is made there.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(final Bitmap bitmap) {
                    // The pipeline closes its reference once this returns, so the listener gets a copy.
                    final Bitmap copy = bitmap == null ? null : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                    // Only the copy is passed on to the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        deliverBitmap(imageViewLoadListener, copy);
                    });
                }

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
                public void onFailureImpl(DataSource dataSource) {
                    // A failure delivers null, the same as the empty-URL path.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        deliverNull(imageViewLoadListener);
                    });
                }


                private void deliverNull(LoadBitmapListener imageViewLoadListener) {
                    // The listener may be null, in which case the result is dropped.
                    if (imageViewLoadListener != null) {
                        imageViewLoadListener.onLoad(null);
                    }
                }
                private void deliverBitmap(LoadBitmapListener imageViewLoadListener, Bitmap bitmap) {
                    if (imageViewLoadListener != null) {
                        imageViewLoadListener.onLoad(bitmap);
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    private static void notifyNull(LoadBitmapListener imageViewLoadListener){
        // The listener may be null, in which case nothing is called.
        if(imageViewLoadListener != null){
            imageViewLoadListener.onLoad(null);
        }

    }
}
