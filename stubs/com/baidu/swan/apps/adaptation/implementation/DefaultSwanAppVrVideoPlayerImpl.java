// Plain stand-in for the mini-app engine's DefaultSwanAppVrVideoPlayerImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppVrVideoPlayer;

public class DefaultSwanAppVrVideoPlayerImpl implements ISwanAppVrVideoPlayer {
    public DefaultSwanAppVrVideoPlayerImpl() {
    }
}
