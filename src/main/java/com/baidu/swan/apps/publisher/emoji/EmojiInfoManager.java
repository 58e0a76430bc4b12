package com.baidu.swan.apps.publisher.emoji;

public class EmojiInfoManager {
    public EmojiInfoManager() {
    }

    // TODO-I14 unknown: ["deref:getEmojiBitmap", "deref:parseEmotion"] com/baidu/swan/apps/publisher/emoji/view/EmojiBagLayout.java:263 com/baidu/swan/apps/publisher/SwanAppReplyEditorDialog.java:348
    public static Object getInstance() {
        return null;
    }
}
