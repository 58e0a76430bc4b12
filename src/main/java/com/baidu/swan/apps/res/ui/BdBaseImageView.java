/*
 * ImageView subclass whose three constructors only forward to ImageView, allowing creation from
 * code or from layout XML with an optional style attribute.
 */
package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BdBaseImageView extends ImageView {
    public BdBaseImageView(Context context) {
        super(context);
    }

    public BdBaseImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BdBaseImageView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }
}
