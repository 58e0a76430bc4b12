package com.baidu.swan.apps.media.image;

import android.graphics.PointF;
import android.view.View;
import android.view.animation.Animation;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;

public class HugePhotoDraweeView {
    public HugePhotoDraweeView() {
    }

    public void clearAnimation() {
    }

    public Object getContext() {
        return null;
    }

    public DraweeController getController() {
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
