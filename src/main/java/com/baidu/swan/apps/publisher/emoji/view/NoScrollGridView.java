package com.baidu.swan.apps.publisher.emoji.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import com.baidu.swan.apps.publisher.emoji.EmojiClickManager;

public class NoScrollGridView {
    public NoScrollGridView() {
    }

    public NoScrollGridView(Context context) {
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    }

    public void setNumColumns(int value) {
    }

    public void setOnItemClickListener(EmojiClickManager.getOnItemClickListener getOnItemClickListener) {
    }

    public void setOnItemLongClickListener(EmojiClickManager.getOnItemLongClickListener getOnItemLongClickListener) {
    }

    public void setOnTouchListener(EmojiClickManager.getOnTouchListener getOnTouchListener) {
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
