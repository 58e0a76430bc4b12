package com.baidu.swan.support.v4.conent;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public ContextCompat() {
    }

    // TODO-I14 unknown: ["arg:?[android.content.res.ColorStateList, int]"] com/baidu/swan/apps/view/menu/SwanAppMenuHeaderView.java:188
    public static Object getColor(Context context, int value) {
        return null;
    }

    // TODO-I14 unknown: ["arg:?[android.content.res.ColorStateList, int]", "arg:?[android.content.res.ColorStateList, int]"] com/baidu/swan/apps/view/menu/SwanAppMenuHeaderView.java:199 com/baidu/swan/apps/view/menu/SwanAppMenuHeaderView.java:206
    public static Object getColorStateList(Context context, int value) {
        return null;
    }

    public static Drawable getDrawable(Context context, int value) {
        return null;
    }
}
