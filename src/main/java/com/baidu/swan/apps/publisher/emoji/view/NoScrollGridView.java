package com.baidu.swan.apps.publisher.emoji.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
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

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    }

    public void setNumColumns(int value) {
    }

    public void setOnItemClickListener(Object obj) {
    }

    public void setOnItemLongClickListener(Object obj) {
    }

    public void setOnTouchListener(Object obj) {
    }

    public void setOverScrollMode(int value) {
    }

    public void setSelector(ColorDrawable colorDrawable) {
    }

    public void setStretchMode(int value) {
    }

    public void setVerticalScrollBarEnabled(boolean flag) {
    }
}
