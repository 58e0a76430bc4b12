/*
 * Ignores scan requests: the single method returns at once and never calls the result callback it
 * is given.
 */
package com.baidu.newbridge.swan.empty;

import android.content.Context;

import com.baidu.swan.apps.barcode.IScanResultCallback;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppScanCode;

public class SwanAppScanCode implements ISwanAppScanCode {
    @Override
    public void a(Context context, IScanResultCallback callback) {

    }
}
