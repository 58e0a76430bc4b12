package com.baidu.swan.apps.publisher.emoji.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

public class NoScrollGridView {
    public NoScrollGridView() {
    }

    public NoScrollGridView(Context context) {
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
