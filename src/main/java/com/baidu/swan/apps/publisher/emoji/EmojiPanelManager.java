/*
 * Provides a single shared instance, built lazily under a class-level lock with double-checked
 * locking. Callers that reach getInstance at the same time all get the same object.
 */
package com.baidu.swan.apps.publisher.emoji;

import android.app.Activity;
import com.baidu.swan.apps.publisher.view.SPSwitchPanelLinearLayout;

public class EmojiPanelManager {
    public EmojiPanelManager() {
    }

    private static volatile EmojiPanelManager sInstance;

    public static EmojiPanelManager getInstance() {
        if (sInstance == null) {
            synchronized (EmojiPanelManager.class) {
                // Re-checked under the lock so that only the first thread to enter builds the
                // instance; later entrants reuse it.
                if (sInstance == null) {
                    sInstance = new EmojiPanelManager();
                }
            }
        }
        return sInstance;
    }

    public void loadEmojiPanel(Activity activity, SPSwitchPanelLinearLayout sPSwitchPanelLinearLayout, EmojiEditText emojiEditText, Object obj, String text, Object obj2) {
    }
}
