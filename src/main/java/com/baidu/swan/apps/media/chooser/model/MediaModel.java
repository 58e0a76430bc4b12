package com.baidu.swan.apps.media.chooser.model;

public interface MediaModel {
    String getPath();

    long getSize();

    String getTempPath();
}
