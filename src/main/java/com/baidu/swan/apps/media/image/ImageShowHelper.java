/*
 * Hands a decoded bitmap to a HugePhotoDraweeView: it wraps the bitmap in an ImageSource, picks
 * tiling from the GPU's maximum texture size, and zooms long images to screen width, aligned to
 * the top. ImageZoomModeListener hooks into the image controller, turning zoom on and calling
 * showBitmap for static bitmaps, and turning zoom off with fit-center scaling for animated images.
 */
package com.baidu.swan.apps.media.image;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;

import com.baidu.swan.apps.util.SwanAppImageUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

/**
 *  Image Show Helper
 */
public class ImageShowHelper {

    static void showBitmap(final HugePhotoDraweeView view, Bitmap bitmap) {

        // Only index 0 is used, as the limit for both width and height.
        int[] arrayOfInt = SwanAppImageUtils.getMaxTextureSize();

        ImageSource imageSource = ImageSource.fromBitmap(bitmap);
        // fromBitmap returns null for a null bitmap only in non-debug builds; debug builds throw
        // instead.
        if (imageSource == null) {
            return;
        }

        // Both sides must be strictly below the limit to draw whole; with a limit of 4096,
        // 4000x3000 is untiled but 4096x100 is tiled.
        if (bitmap.getWidth() < arrayOfInt[0] && bitmap.getHeight() < arrayOfInt[0]) {
            imageSource.disableTiling();
        } else {
            imageSource.enableTiling();
        }

        view.setImage(imageSource);
        applyInitialZoom(view, bitmap);
    }

    private static void applyInitialZoom(final HugePhotoDraweeView view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        int screenWidth = SwanAppUIUtils.getDisplayWidth(view.getContext());
        int screenHeight = SwanAppUIUtils.getDisplayHeight(view.getContext());

        float scaleByWidth;
        if (bitmap.getWidth() == 0) {
            scaleByWidth = 1;
        } else {
            // Scale that fills the screen width: a 540-pixel-wide bitmap on a 1080-pixel screen
            // gives 2.0.
            scaleByWidth = screenWidth / (float) bitmap.getWidth();
        }
        int realHeight = (int) (bitmap.getHeight() * scaleByWidth);

        // 长图按屏幕宽度缩放，并与顶部对齐
        int scaleOffsetY = 0;

        float magickRatioScale = 1.6F;

        // Example: a 540x2000 bitmap at scale 2.0 gives realHeight 4000; on a 1920 screen the
        // threshold is 3072, so the zoom applies. Shorter images keep the view's default scale.
        if (realHeight >= screenHeight * magickRatioScale) {
            view.setDoubleTapZoomScale(scaleByWidth);
            // x is half the screen width (integer division) and y is 0, which pins the top edge.
            view.setScaleAndCenter(scaleByWidth, new PointF(screenWidth / 2, scaleOffsetY));
        }
    }

    static class ImageZoomModeListener extends BaseControllerListener {
        final HugePhotoDraweeView view;

        ImageZoomModeListener(HugePhotoDraweeView view) {
            this.view = view;
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            // Zoom flags are set before the null check, so a static image with no bitmap still
            // ends zoomable but is not shown through showBitmap.
            if (imageInfo instanceof CloseableStaticBitmap) {
                this.view.setIsDynamicBitmap(false);
                this.view.setZoomEnabled(true);
                Bitmap bitmap = ((CloseableStaticBitmap)imageInfo).getUnderlyingBitmap();
                if (bitmap == null) {
                    return;
                }
                ImageShowHelper.showBitmap(this.view, bitmap);
            } else if (imageInfo instanceof CloseableAnimatedImage) {
                this.view.setIsDynamicBitmap(true);
                this.view.setZoomEnabled(false);
                this.view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }
    }
}
