package com.baidu.swan.videoplayer;

public class SwanVideoView {
    public SwanVideoView() {
    }
}
