package com.baidu.swan.apps.publisher.emoji;

public class EmojiPanelManager {
    public EmojiPanelManager() {
    }
}
