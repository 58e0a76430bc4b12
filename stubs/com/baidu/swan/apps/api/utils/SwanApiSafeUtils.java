// Plain stand-in for the mini-app engine's SwanApiSafeUtils (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.utils;

import android.util.Pair;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SwanApiSafeUtils {
    public SwanApiSafeUtils() {
    }

    public static Pair<Boolean,ISwanApiResult> a(Object obj, String text) {
        return null;
    }

    public static Pair<Boolean,ISwanApiResult> checkSafety(Object obj, String text) {
        return null;
    }
}
