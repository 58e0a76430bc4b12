/*
 * Declares one host hook that takes a Context and an IScanResultCallback.
 */
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import com.baidu.swan.apps.barcode.IScanResultCallback;

public interface ISwanAppScanCode {
    void a(Context context, IScanResultCallback iScanResultCallback);
}
