// Plain stand-in for the mini-app engine's HugePhotoDraweeView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.media.image;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import com.facebook.drawee.view.SimpleDraweeView;

public class HugePhotoDraweeView extends SimpleDraweeView {
    public HugePhotoDraweeView(Context context) {
        super(context);
    }

    public HugePhotoDraweeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HugePhotoDraweeView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    private float doubleTapZoomScale;
    private ImageSource image;
    private boolean isDynamicBitmap;
    private boolean zoomEnabled;

    public void setDoubleTapZoomScale(float value) {
        this.doubleTapZoomScale = value;
    }

    public void setImage(ImageSource imageSource) {
        this.image = imageSource;
    }

    public void setIsDynamicBitmap(boolean flag) {
        this.isDynamicBitmap = flag;
    }

    public void setScaleAndCenter(float value, PointF pointF) {
    }

    public void setZoomEnabled(boolean flag) {
        this.zoomEnabled = flag;
    }
}
