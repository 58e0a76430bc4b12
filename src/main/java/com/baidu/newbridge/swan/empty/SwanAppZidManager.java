/*
 * Returns the same fixed string for every context, including null, without reading any device
 * state.
 */
package com.baidu.newbridge.swan.empty;

import android.content.Context;

import com.baidu.swan.apps.ioc.interfaces.ISwanAppZidManager;

public class SwanAppZidManager implements ISwanAppZidManager {
    @Override
    public String cc(Context context) {
        return "12345";

    }
}
