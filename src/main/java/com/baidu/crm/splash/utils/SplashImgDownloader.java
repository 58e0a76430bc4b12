/*
 * Loads an image through the Fresco pipeline and reports a Bitmap or a failure to an
 * OnSplashResLoadListener. loadImage builds the request with either a custom GIF decoder or
 * progressive rendering. It subscribes with a caller-thread executor and passes every listener
 * call through runOnUiThread, so results reach the listener on the main thread. An empty URL fails
 * at once without touching the pipeline.
 */
package com.baidu.crm.splash.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.animated.giflite.GifDecoder;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SplashImgDownloader {

    public void loadImage(final Context context, final String imageUrl, final boolean isGif, final OnSplashResLoadListener loadListener) {
        // The failure goes through runOnUiThread like every other callback; when loadImage is
        // called on the main thread, it runs before loadImage returns.
        if (TextUtils.isEmpty(imageUrl)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadListener != null) {
                        loadListener.onLoadFail();
                    }
                }
            });

            return;
        }


        ImageRequest imageRequest;
        // GIF requests get a custom decoder so animated content is decoded by GifDecoder; other
        // images allow progressive rendering.
        if (isGif) {
            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().setCustomImageDecoder(new GifDecoder()).build();
            final ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
            imageRequestBuilder.setImageDecodeOptions(imageDecodeOptions);
            imageRequest = imageRequestBuilder.build();
        } else {
            final ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
            imageRequestBuilder.setProgressiveRenderingEnabled(true);
            imageRequest = imageRequestBuilder.build();
        }
        // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, which
        // is why each callback below moves to the main thread.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                          @Override
                          public void onNewResultImpl(Bitmap bitmap) {
                              // The pipeline's bitmap is only valid during this callback, so an
                              // immutable copy is handed on; a null result reaches onLoadSuccess
                              // as null.
                              final Bitmap imageBitmap = bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
                              runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      if (loadListener != null) {
                                          loadListener.onLoadSuccess(imageBitmap);
                                      }
                                  }
                              });
                          }

                          // These overrides only call the superclass and keep the base
                          // subscriber's behaviour.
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

                        // A pipeline failure becomes onLoadFail on the main thread.
                        @Override
                        public void onFailureImpl(DataSource dataSource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadListener != null) {
                                        loadListener.onLoadFail();
                                    }
                                }
                            });
                        }
                      },
                CallerThreadExecutor.getInstance());

    }


    private void runOnUiThread(final Runnable runnable) {
        // Runs inline when already on the main looper; otherwise it posts to a main-looper
        // Handler, so the runnable runs later, in order with other posted work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }
}
