package com.baidu.swan.game.ad.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AdImageVIew extends View {
    public AdImageVIew(Context context) {
        super(context);
    }

    public AdImageVIew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdImageVIew(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public void setImageResource(int value) {
    }

    public void setImageUrl(Object obj) {
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
    }
}
