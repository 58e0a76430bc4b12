package com.baidu.swan.apps.api.utils;

import android.util.Pair;
import com.baidu.swan.apps.action.bookshelf.SwanAppBookshelfApi;
import com.baidu.swan.apps.api.module.network.CallServiceApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SwanApiSafeUtils {
    public SwanApiSafeUtils() {
    }

    public static Pair<Boolean,ISwanApiResult> a(SwanAppBookshelfApi ubcAndCeresStatisticEventApi*/, String text) {
        return null;
    }

    public static Pair<Boolean,ISwanApiResult> checkSafety(CallServiceApi inlineWidgetV2Api*/, String text) {
        return null;
    }
}
