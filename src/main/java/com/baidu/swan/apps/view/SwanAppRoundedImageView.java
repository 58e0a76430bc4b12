/*
 * ImageView subclass that adds nothing beyond the three standard constructors, so it behaves as an
 * ImageView and can be inflated from layout XML with attributes and a default style.
 */
package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SwanAppRoundedImageView extends ImageView {
    public SwanAppRoundedImageView(Context context) {
        super(context);
    }

    public SwanAppRoundedImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwanAppRoundedImageView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }
}
