package com.baidu.swan.apps.publisher.emoji;

public class EmojiClickManager {
    public EmojiClickManager() {
    }
}
