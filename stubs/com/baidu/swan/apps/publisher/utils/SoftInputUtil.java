// Plain stand-in for the mini-app engine's SoftInputUtil (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.publisher.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import com.baidu.swan.apps.publisher.emoji.EmojiEditText;
import com.baidu.swan.apps.publisher.view.SPSwitchPanelLinearLayout;

public class SoftInputUtil {
    public SoftInputUtil() {
    }

    public static void attach(Activity activity, ViewGroup viewGroup, SPSwitchPanelLinearLayout sPSwitchPanelLinearLayout, SoftInputUtil.OnSoftInputShowingListener onSoftInputShowingListener) {
    }

    public static int getStatusBarHeight(Context context) {
        return 0;
    }

    public static void showSoftInputDelayed(EmojiEditText emojiEditText, long value) {
    }

    public static class OnSoftInputShowingListener {
        public OnSoftInputShowingListener() {
        }

        public void onSoftInputShowing(boolean flag) {
        }
    }
}
