package com.baidu.swan.apps.media.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

/**
 * Load listener for a HugePhotoDraweeView that switches the view between zoomable static images
 * and non-zoomable animated ones.
 */
class ImageShowHelper$1 extends BaseControllerListener {
    final /* synthetic */ HugePhotoDraweeView val$view;

    ImageShowHelper$1(HugePhotoDraweeView val$view) {
        this.val$view = val$view;
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        super.onIntermediateImageSet(id, imageInfo);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // The flags are set before the null check, so a static image without a bitmap still leaves
        // zoom enabled.
        if (imageInfo instanceof CloseableStaticBitmap) {
            this.val$view.setIsDynamicBitmap(false);
            this.val$view.setZoomEnabled(true);
            Bitmap bitmap = ((CloseableStaticBitmap)imageInfo).getUnderlyingBitmap();
            if (bitmap == null) {
                return;
            }
            ImageShowHelper.showBitmap(this.val$view, bitmap);
        } else if (imageInfo instanceof CloseableAnimatedImage) {
            // Animated images get zoom turned off and are drawn through the drawee hierarchy's
            // scale type instead.
            this.val$view.setIsDynamicBitmap(true);
            this.val$view.setZoomEnabled(false);
            ((GenericDraweeHierarchy)this.val$view.getHierarchy()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
    }
}
