package com.baidu.commonkit.ui.photopicker.models;

/**
 * One picked photo: its file path and, when the picker was asked to create bitmaps, the three
 * sizes (longest side in pixels, -1 for the original) the receiver wants made from it.
 */
public class PhotoModel {

    private final String url;
    private final int size1;
    private final int size2;
    private final int size3;

    public PhotoModel(String url) {
        this(url, -1, -1, -1);
    }

    public PhotoModel(String url, int size1, int size2, int size3) {
        this.url = url;
        this.size1 = size1;
        this.size2 = size2;
        this.size3 = size3;
    }

    public String getUrl() {
        return url;
    }
}
