package com.baidu.swan.apps.publisher.emoji;

public class EmojiInfoManager {
    public EmojiInfoManager() {
    }
}
