package com.baidu.swan.apps.publisher.emoji;

public class EmojiPanelManager {
    public EmojiPanelManager() {
    }

    // TODO-I14 unknown: ["deref:loadEmojiPanel"] com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:412
    public static Object getInstance() {
        return null;
    }
}
