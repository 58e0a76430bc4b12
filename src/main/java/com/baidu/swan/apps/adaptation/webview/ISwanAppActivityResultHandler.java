/*
 * Takes an activity, two int codes and an Intent, and answers with a boolean.
 */
package com.baidu.swan.apps.adaptation.webview;

import android.app.Activity;
import android.content.Intent;

public interface ISwanAppActivityResultHandler {
    boolean onActivityResult(Activity activity, int value, int value2, Intent intent);
}
