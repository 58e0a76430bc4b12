package com.baidu.swan.apps.publisher.emoji;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;

public class EmojiEditText {
    public static Object getPaddingBottom;
    public static Object getPaddingTop;

    public EmojiEditText() {
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
    }

    // TODO-I14 unknown: ["deref:getSystemService"] com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:505
    public Object getContext() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?[]", "arg:?[]"] com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:670 com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:673
    public Object getPaddingBottom() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?[]", "arg:?[]"] com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:669 com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:672
    public Object getPaddingTop() {
        return null;
    }

    public Editable getText() {
        return null;
    }

    public IBinder getWindowToken() {
        return null;
    }

    public void postDelayed(Runnable runnable, int value) {
    }

    public void requestFocus() {
    }

    public void setHint(Object obj) {
    }

    public void setListener(Object obj) {
    }

    public void setPadding(Context dp2px*/, Object obj, Context dp2px|int*/, Object obj2) {
    }

    public void setSelection(int value) {
    }

    public void setText(SpannableString string*/) {
    }

    public static class TextNumbersChangedListener {
        public TextNumbersChangedListener() {
        }

        public void onBack() {
        }

        public void onEmojiNumbersChanged(int value) {
        }

        public void onTextNumbersChanged(int value) {
        }
    }
}
