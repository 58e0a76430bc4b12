// Plain stand-in for the mini-app engine's SwanAppTouchStateListener (the engine is not rebuilt here): its members do nothing or answer empty.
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
