/*
 * Declares one host hook that returns a String for a given Context.
 */
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;

public interface ISwanAppZidManager {
    String cc(Context context);
}
