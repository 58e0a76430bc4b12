package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppBgMusicPlayer {
    public DefaultSwanAppBgMusicPlayer() {
    }
}
