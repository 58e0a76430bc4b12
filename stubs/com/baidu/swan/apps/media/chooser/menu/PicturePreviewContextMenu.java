// Plain stand-in for the mini-app engine's PicturePreviewContextMenu (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.media.chooser.menu;

import android.app.Activity;
import android.view.View;

public class PicturePreviewContextMenu {
    public PicturePreviewContextMenu() {
    }

    public PicturePreviewContextMenu(Activity activity) {
    }

    public void show(View view, String text) {
    }
}
