package com.baidu.swan.videoplayer.media.video.impl;

public class SwanAppVideoPlayerImpl {
    public SwanAppVideoPlayerImpl() {
    }
}
