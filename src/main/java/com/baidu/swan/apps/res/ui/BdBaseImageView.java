package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BdBaseImageView extends View {
    public BdBaseImageView(Context context) {
        super(context);
    }

    public BdBaseImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BdBaseImageView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public void setImageResource(int value) {
    }
}
