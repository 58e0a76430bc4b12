package com.baidu.swan.apps.media.video;

public class VideoPlayerParams {
    public VideoPlayerParams() {
    }
}
