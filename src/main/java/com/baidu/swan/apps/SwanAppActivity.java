package com.baidu.swan.apps;

import androidx.fragment.app.FragmentActivity;

public class SwanAppActivity extends FragmentActivity {
    public SwanAppActivity() {
    }

    public void onPointerCaptureChanged(boolean flag) {
    }
}
