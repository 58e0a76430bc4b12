package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBgMusicPlayer;

public class DefaultSwanAppBgMusicPlayer {
    public DefaultSwanAppBgMusicPlayer() {
    }

    public static ISwanAppBgMusicPlayer getInstance() {
        return null;
    }
}
