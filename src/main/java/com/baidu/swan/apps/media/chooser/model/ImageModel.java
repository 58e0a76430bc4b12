package com.baidu.swan.apps.media.chooser.model;

public class ImageModel {
    public static Object getPath;

    public ImageModel() {
    }

    public ImageModel(String text) {
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/media/chooser/adapter/SwanAppAlbumPreviewAdapter.java:217
    public Object getPath() {
        return null;
    }

    public void setDateAdded(long value) {
    }

    public void setSize(long value) {
    }
}
