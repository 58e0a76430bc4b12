// Plain stand-in for the mini-app engine's SwanAppActivity (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps;

import androidx.fragment.app.FragmentActivity;

public class SwanAppActivity extends FragmentActivity {
    public SwanAppActivity() {
    }

    public void onPointerCaptureChanged(boolean flag) {
    }
}
