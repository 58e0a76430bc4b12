// Plain stand-in for the mini-app engine's DefaultSwanAppBgMusicPlayer (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBgMusicPlayer;

public class DefaultSwanAppBgMusicPlayer {
    public DefaultSwanAppBgMusicPlayer() {
    }

    public static ISwanAppBgMusicPlayer getInstance() {
        return null;
    }
}
