/*
 * Hands out one process-wide instance that is created on first use. The volatile field lets other
 * threads see the instance only after it is fully built. The lock keeps two racing first callers
 * from building two instances.
 */
package com.baidu.swan.apps.publisher.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;

public class EmojiInfoManager {
    public EmojiInfoManager() {
    }

    private static volatile EmojiInfoManager sInstance;

    public static EmojiInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (EmojiInfoManager.class) {
                // Second check inside the lock: another thread may have created the instance while
                // this one waited.
                if (sInstance == null) {
                    sInstance = new EmojiInfoManager();
                }
            }
        }
        return sInstance;
    }

    public Bitmap getEmojiBitmap(String text) {
        return null;
    }

    public SpannableString parseEmotion(Context context, String text, EmojiEditText emojiEditText) {
        return null;
    }
}
