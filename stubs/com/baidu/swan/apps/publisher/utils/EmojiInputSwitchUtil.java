// Plain stand-in for the mini-app engine's EmojiInputSwitchUtil (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.publisher.utils;

import android.view.View;
import android.widget.ImageView;
import com.baidu.swan.apps.publisher.emoji.EmojiEditText;
import com.baidu.swan.apps.publisher.view.SPSwitchPanelLinearLayout;

public class EmojiInputSwitchUtil {
    public EmojiInputSwitchUtil() {
    }

    public static void attach(SPSwitchPanelLinearLayout sPSwitchPanelLinearLayout, ImageView imageView, EmojiEditText emojiEditText, EmojiInputSwitchUtil.SwitchClickListener switchClickListener) {
    }

    public static class SwitchClickListener {
        public SwitchClickListener() {
        }

        public void onClickSwitch(View view, boolean flag) {
        }
    }
}
