package com.baidu.swan.apps.publisher.emoji;

import android.app.Activity;
import com.baidu.swan.apps.publisher.view.SPSwitchPanelLinearLayout;

public class EmojiPanelManager {
    public EmojiPanelManager() {
    }

    public static EmojiPanelManager getInstance() {
        return null;
    }

    public void loadEmojiPanel(Activity activity, SPSwitchPanelLinearLayout sPSwitchPanelLinearLayout, EmojiEditText emojiEditText, Object obj, String text, Object obj2) {
    }
}
