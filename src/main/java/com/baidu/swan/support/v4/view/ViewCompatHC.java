package com.baidu.swan.support.v4.view;

import android.graphics.Paint;
import android.view.View;

public class ViewCompatHC {
    public ViewCompatHC() {
    }

    public static int getLayerType(View view) {
        return 0;
    }

    public static void setLayerType(View view, int value, Paint paint) {
    }

    public static void setSaveFromParentEnabled(View view, boolean flag) {
    }
}
