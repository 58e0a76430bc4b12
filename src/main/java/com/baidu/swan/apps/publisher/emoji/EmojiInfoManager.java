package com.baidu.swan.apps.publisher.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;

public class EmojiInfoManager {
    public EmojiInfoManager() {
    }

    public static EmojiInfoManager getInstance() {
        return null;
    }

    public Bitmap getEmojiBitmap(String text) {
        return null;
    }

    public SpannableString parseEmotion(Context context, String text, EmojiEditText emojiEditText) {
        return null;
    }
}
