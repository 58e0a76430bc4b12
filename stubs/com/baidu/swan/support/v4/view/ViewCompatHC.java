// Plain stand-in for the mini-app engine's ViewCompatHC (the engine is not rebuilt here): its members do nothing or answer empty.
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
