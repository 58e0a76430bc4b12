/*
 * Decides whether an activity result belongs to the request code fixed at construction. The
 * decision uses only that code and whether an activity is present.
 */
package com.baidu.searchbox.process.ipc.delegate.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Takes the activity results of the requests an activity made under its request code, so they
 * do not reach the activity's own handling.
 */
public class ActivityResultDispatcher {

    private final Activity activity;
    private final int requestCode;

    public ActivityResultDispatcher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * @return true when the result belongs to this dispatcher's request code, which consumes it
     */
    public boolean notifyActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: built with code 7, a result for code 7 returns true and one for code 8 returns
        // false. With a null activity it is always false.
        return activity != null && requestCode == this.requestCode;
    }
}
