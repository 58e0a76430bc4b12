package com.baidu.swan.apps.media.image;

public class HugePhotoDraweeView {
    public HugePhotoDraweeView() {
    }
}
