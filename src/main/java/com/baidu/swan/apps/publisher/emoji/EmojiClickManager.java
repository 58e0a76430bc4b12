package com.baidu.swan.apps.publisher.emoji;

import android.content.Context;

public class EmojiClickManager {
    public EmojiClickManager() {
    }

    public static EmojiClickManager getInstance(Context context) {
        return null;
    }

    public Object getOnItemClickListener() {
        return null;
    }

    public Object getOnItemLongClickListener() {
        return null;
    }

    public Object getOnTouchListener() {
        return null;
    }

    public void reset() {
    }
}
