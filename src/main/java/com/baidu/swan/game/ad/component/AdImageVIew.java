/*
 * ImageView subclass with the standard constructors that records an image URL through setImageUrl;
 * the value is held as a plain Object, so any type can be passed.
 */
package com.baidu.swan.game.ad.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdImageVIew extends ImageView {
    public AdImageVIew(Context context) {
        super(context);
    }

    public AdImageVIew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdImageVIew(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    private Object imageUrl;

    public void setImageUrl(Object imageUrl) {
        this.imageUrl = imageUrl;
    }
}
