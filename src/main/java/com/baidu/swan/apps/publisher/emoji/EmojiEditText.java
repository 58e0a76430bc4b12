package com.baidu.swan.apps.publisher.emoji;

import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;

public class EmojiEditText {
    public EmojiEditText() {
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
    }

    // TODO-I14 unknown: ["deref:getSystemService"] com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:505
    public Object getContext() {
        return null;
    }

    public Object getPaddingBottom() {
        return null;
    }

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

    public void setListener(EmojiEditText.TextNumbersChangedListener textNumbersChangedListener) {
    }

    public void setPadding(int value, Object obj, int value2, Object obj2) {
    }

    public void setSelection(int value) {
    }

    public void setText(CharSequence text) {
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
