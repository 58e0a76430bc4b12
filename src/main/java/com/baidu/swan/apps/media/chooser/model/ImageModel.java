package com.baidu.swan.apps.media.chooser.model;

public class ImageModel {
    public ImageModel() {
    }

    public ImageModel(String text) {
    }

    public Object getPath() {
        return null;
    }

    public void setDateAdded(long value) {
    }

    public void setSize(long value) {
    }
}
