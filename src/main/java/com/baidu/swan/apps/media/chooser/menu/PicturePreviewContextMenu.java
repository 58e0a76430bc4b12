package com.baidu.swan.apps.media.chooser.menu;

public class PicturePreviewContextMenu {
    public PicturePreviewContextMenu() {
    }
}
