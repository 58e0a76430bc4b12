/*
 * Is notified, with the activity, when the host moves to the foreground or the background.
 */
package com.baidu.swan.api.interfaces;

import android.app.Activity;

public interface ISwanHostLifecycle {
    void onBackgroundToForeground(Activity activity);

    void onForegroundToBackground(Activity activity);
}
