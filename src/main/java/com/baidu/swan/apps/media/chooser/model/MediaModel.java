package com.baidu.swan.apps.media.chooser.model;

public interface MediaModel {
    CharSequence getPath();

    long getSize();

    String getTempPath();
}
