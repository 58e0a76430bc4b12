package com.baidu.swan.apps.web;

import com.baidu.swan.apps.scheme.actions.route.FirstPageAction;

public class SwanWebModeUtils {
    public SwanWebModeUtils() {
    }

    public static String buildUrl(FirstPageAction.getFirstPage getFirstPage) {
        return null;
    }
}
