package com.baidu.swan.apps.publisher.utils;

public class EmojiInputSwitchUtil {
    public EmojiInputSwitchUtil() {
    }
}
