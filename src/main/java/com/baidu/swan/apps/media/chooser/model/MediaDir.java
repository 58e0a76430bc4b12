package com.baidu.swan.apps.media.chooser.model;

public class MediaDir {
    public MediaDir() {
    }
}
