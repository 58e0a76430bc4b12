package com.baidu.newbridge.swan.entry;

import android.app.Activity;

public class SwanPages {
    public SwanPages() {
    }

    public static void open(Activity context*/, String text) {
    }
}
