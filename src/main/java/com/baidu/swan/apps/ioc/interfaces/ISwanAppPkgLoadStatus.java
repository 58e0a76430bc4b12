/*
 * Declares one host hook that takes a Context, a text and an ErrCode and answers a boolean.
 */
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import com.baidu.swan.apps.trace.ErrCode;

public interface ISwanAppPkgLoadStatus {
    boolean a(Context context, String text, ErrCode errCode);
}
