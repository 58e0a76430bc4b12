package com.baidu.swan.apps.media.chooser.model;

public class VideoModel {
    public VideoModel() {
    }
}
