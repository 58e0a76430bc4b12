package com.baidu.swan.game.ad.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdImageVIew {
    public AdImageVIew() {
    }

    public AdImageVIew(Context context) {
    }

    public void setImageResource(int value) {
    }

    public void setImageUrl(Object obj) {
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
    }

    public void setPadding(int value, int value2, int value3, int value4) {
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
    }

    public void setVisibility(int value) {
    }
}
