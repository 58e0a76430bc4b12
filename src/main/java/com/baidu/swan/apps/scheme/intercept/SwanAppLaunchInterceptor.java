package com.baidu.swan.apps.scheme.intercept;

import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;

public interface SwanAppLaunchInterceptor {
    static void interceptLaunch(UnitedSchemeEntity unitedSchemeEntity, Object obj, String text) {
    }
}
