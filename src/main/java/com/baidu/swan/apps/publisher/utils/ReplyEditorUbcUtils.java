package com.baidu.swan.apps.publisher.utils;

public class ReplyEditorUbcUtils {
    public ReplyEditorUbcUtils() {
    }

    public static void onEvent(String text) {
    }
}
