// Plain stand-in for the mini-app engine's OAuthUtils (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.setting.oauth;

public class OAuthUtils {
    public OAuthUtils() {
    }

    public static void release() {
    }
}
