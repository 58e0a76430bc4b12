package com.baidu.swan.apps.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import java.util.Map;

public class SwanApi$$ModulesProvider {
    public SwanApi$$ModulesProvider() {
    }

    public static Map<String,Object> getV8ApiModules(ISwanApiContext iSwanApiContext) {
        return null;
    }

    public static Map<String,Object> getWebviewApiModules(ISwanApiContext iSwanApiContext) {
        return null;
    }
}
