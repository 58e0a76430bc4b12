package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppVrVideoPlayer;

public class DefaultSwanAppVrVideoPlayerImpl implements ISwanAppVrVideoPlayer {
    public DefaultSwanAppVrVideoPlayerImpl() {
    }
}
