// Plain stand-in for the mini-app engine's ReplyEditorUbcUtils (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.publisher.utils;

public class ReplyEditorUbcUtils {
    public ReplyEditorUbcUtils() {
    }

    public static void onEvent(String text) {
    }
}
