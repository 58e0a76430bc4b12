package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppVrVideoPlayerImpl {
    public DefaultSwanAppVrVideoPlayerImpl() {
    }
}
