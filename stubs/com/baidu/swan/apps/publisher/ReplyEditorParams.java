// Plain stand-in for the mini-app engine's ReplyEditorParams (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.publisher;

public class ReplyEditorParams {
    public String content;
    public Object emojiPath;
    public int maxLength;
    public int minLength;
    public String placeholder;
    public int sendBackgroundColor;
    public CharSequence sendText;
    public int sendTextColor;

    public ReplyEditorParams() {
    }

    public boolean hideToolbar() {
        return false;
    }

    public boolean supportEmoji() {
        return false;
    }

    public boolean supportImage() {
        return false;
    }
}
