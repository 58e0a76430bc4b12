package com.baidu.searchbox.process.ipc.delegate.activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultDispatcher {
    public ActivityResultDispatcher() {
    }

    public ActivityResultDispatcher(Activity activity, int value) {
    }

    public boolean notifyActivityResult(int value, int value2, Intent intent) {
        return false;
    }
}
