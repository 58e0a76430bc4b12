package com.baidu.swan.apps.core.master.isolation;

import com.baidu.swan.apps.api.base.ISwanApiContext;

public class MasterIsolationHelper {
    public MasterIsolationHelper() {
    }

    public static boolean a(ISwanApiContext.afB afB, String text) {
        return false;
    }

    public static boolean shouldIntercept(ISwanApiContext.getJsContainer getJsContainer, String text) {
        return false;
    }
}
