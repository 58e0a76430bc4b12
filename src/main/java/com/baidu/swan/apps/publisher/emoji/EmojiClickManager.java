package com.baidu.swan.apps.publisher.emoji;

import android.content.Context;

public class EmojiClickManager {
    public static Object getOnItemClickListener;
    public static Object getOnItemLongClickListener;
    public static Object getOnTouchListener;

    public EmojiClickManager() {
    }

    public static EmojiClickManager getInstance(Context context) {
        return null;
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/publisher/emoji/view/EmojiBagLayout.java:152
    public Object getOnItemClickListener() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/publisher/emoji/view/EmojiBagLayout.java:153
    public Object getOnItemLongClickListener() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/publisher/emoji/view/EmojiBagLayout.java:154
    public Object getOnTouchListener() {
        return null;
    }

    public void reset() {
    }
}
