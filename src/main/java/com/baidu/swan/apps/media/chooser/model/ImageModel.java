package com.baidu.swan.apps.media.chooser.model;

public class ImageModel {
    public ImageModel() {
    }
}
