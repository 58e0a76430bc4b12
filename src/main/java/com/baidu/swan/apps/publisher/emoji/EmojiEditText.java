package com.baidu.swan.apps.publisher.emoji;

import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import com.baidu.swan.apps.publisher.ReplyEditorParams;
import com.baidu.swan.apps.util.SwanAppUIUtils;

public class EmojiEditText {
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

    public void setHint(ReplyEditorParams.placeholder placeholder) {
    }

    public void setListener(Object obj) {
    }

    public void setPadding(SwanAppUIUtils.dp2px dp2px, EmojiEditText.getPaddingTop getPaddingTop, int value, EmojiEditText.getPaddingBottom getPaddingBottom) {
    }

    public void setSelection(int value) {
    }

    public void setText(SpannableString string*/) {
    }

    public static class TextNumbersChangedListener {
        public TextNumbersChangedListener() {
        }
    }
}
