// Plain stand-in for the mini-app engine's EmojiEditText (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.publisher.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiEditText extends EditText {
    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EmojiEditText(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    private EmojiEditText.TextNumbersChangedListener listener;

    public void setListener(EmojiEditText.TextNumbersChangedListener textNumbersChangedListener) {
        this.listener = textNumbersChangedListener;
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
