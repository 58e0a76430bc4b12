package com.baidu.swan.apps.media.image;

import android.graphics.PointF;
import android.view.View;
import android.view.animation.Animation;
import com.facebook.drawee.controller.AbstractDraweeController;

public class HugePhotoDraweeView {
    public HugePhotoDraweeView() {
    }

    public void clearAnimation() {
    }

    // TODO-I14 unknown: ["arg:?[]", "arg:?[]"] com/baidu/swan/apps/media/image/ImageShowHelper.java:43 com/baidu/swan/apps/media/image/ImageShowHelper.java:44
    public Object getContext() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?"] com/baidu/swan/apps/media/chooser/adapter/SwanAppAlbumPreviewAdapter.java:187
    public Object getController() {
        return null;
    }

    public Object getHierarchy() {
        return null;
    }

    public void setController(AbstractDraweeController abstractDraweeController) {
    }

    public void setDoubleTapZoomScale(float value) {
    }

    public void setImage(ImageSource imageSource) {
    }

    public void setIsDynamicBitmap(boolean flag) {
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
    }

    public void setScaleAndCenter(float value, PointF pointF) {
    }

    public void setVisibility(int value) {
    }

    public void setZoomEnabled(boolean flag) {
    }

    public void startAnimation(Animation animation) {
    }
}
