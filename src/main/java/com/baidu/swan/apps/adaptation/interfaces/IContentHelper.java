/*
 * Single-method contract that produces content text from an Android Context.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

public interface IContentHelper {

    String getContentText(Context context);
}
