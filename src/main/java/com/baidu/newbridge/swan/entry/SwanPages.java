package com.baidu.newbridge.swan.entry;

import android.content.Context;

public class SwanPages {
    public SwanPages() {
    }

    public static void open(Context context, String text) {
    }
}
