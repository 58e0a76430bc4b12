package com.baidu.swan.apps.view;

import android.graphics.Bitmap;

public class SwanAppRoundedImageView {
    public SwanAppRoundedImageView() {
    }

    public void setImageBitmap(Bitmap bitmap) {
    }
}
