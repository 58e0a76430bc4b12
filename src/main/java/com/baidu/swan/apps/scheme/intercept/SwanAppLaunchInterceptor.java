package com.baidu.swan.apps.scheme.intercept;

import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;

public class SwanAppLaunchInterceptor {
    public SwanAppLaunchInterceptor() {
    }

    public static void interceptLaunch(UnitedSchemeEntity unitedSchemeEntity, Object obj, String text) {
    }
}
