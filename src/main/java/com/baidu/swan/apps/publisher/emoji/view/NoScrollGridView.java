/*
 * GridView subclass that only forwards the three standard view constructors to GridView. It can
 * therefore be created from code or inflated from layout XML, with or without a default style
 * attribute.
 */
package com.baidu.swan.apps.publisher.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NoScrollGridView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }
}
