package com.baidu.swan.apps.util;

import android.view.MotionEvent;
import android.view.View;

public class SwanAppTouchStateListener implements View.OnTouchListener {
    public SwanAppTouchStateListener() {
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
