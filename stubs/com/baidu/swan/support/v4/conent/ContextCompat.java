// Plain stand-in for the mini-app engine's ContextCompat (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.support.v4.conent;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public ContextCompat() {
    }

    public static int getColor(Context context, int value) {
        return 0;
    }

    public static ColorStateList getColorStateList(Context context, int value) {
        return null;
    }

    public static Drawable getDrawable(Context context, int value) {
        return null;
    }
}
