package com.baidu.swan.support.v4.conent;

import .R;
import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public ContextCompat() {
    }

    public static int getColor(Context context, R.color.swan_app_popmenu_actionbar swan_app_popmenu_actionbar*/) {
        return 0;
    }

    public static int getColorStateList(Context context, R.color.swanapp_menu_attention_btn_normal_color_selector swanapp_menu_attention_btn_white2green_color_selector*/) {
        return 0;
    }

    public static Drawable getDrawable(Context context, R.drawable.swanapp_right_attention_normal_btn swanapp_right_attention_selected_btn*/) {
        return null;
    }
}
