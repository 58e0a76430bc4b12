package com.baidu.swan.apps.setting.oauth;

public class OAuthUtils {
    public OAuthUtils() {
    }

    public static void release() {
    }
}
