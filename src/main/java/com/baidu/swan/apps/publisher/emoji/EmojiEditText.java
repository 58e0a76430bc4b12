package com.baidu.swan.apps.publisher.emoji;

public class EmojiEditText {
    public EmojiEditText() {
    }
}
