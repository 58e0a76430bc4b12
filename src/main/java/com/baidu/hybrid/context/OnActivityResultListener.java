/*
 * Single callback carrying the request code, the result code and the returned intent.
 */
package com.baidu.hybrid.context;

import android.content.Intent;

/**
 * Receives the result of an activity a hybrid page started.
 */
public interface OnActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
