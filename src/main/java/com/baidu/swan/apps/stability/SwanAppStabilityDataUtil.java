package com.baidu.swan.apps.stability;

public class SwanAppStabilityDataUtil {
    public SwanAppStabilityDataUtil() {
    }
}
