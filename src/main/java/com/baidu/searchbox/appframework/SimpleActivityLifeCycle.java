package com.baidu.searchbox.appframework;

import android.app.Activity;

public class SimpleActivityLifeCycle {
    public SimpleActivityLifeCycle() {
    }

    public void onBackgroundToForeground(Activity activity) {
    }

    public void onForegroundToBackground(Activity activity) {
    }
}
