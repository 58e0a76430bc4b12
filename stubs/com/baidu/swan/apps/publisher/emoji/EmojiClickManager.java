// Plain stand-in for the mini-app engine's EmojiClickManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.publisher.emoji;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public class EmojiClickManager {
    public EmojiClickManager() {
    }

    public static EmojiClickManager getInstance(Context context) {
        return null;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return null;
    }

    public View.OnTouchListener getOnTouchListener() {
        return null;
    }

    public void reset() {
    }
}
