package com.baidu.swan.apps.media.chooser.model;

public class VideoModel {
    public VideoModel() {
    }

    public VideoModel(String text) {
    }

    public void setDateAdded(long value) {
    }

    public void setDuration(long value) {
    }

    public void setHeight(int value) {
    }

    public void setSize(long value) {
    }

    public void setWidth(int value) {
    }
}
