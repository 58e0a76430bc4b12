package com.baidu.swan.apps.api.performance;

public class SwanSpecifiedApiMarker {
    public SwanSpecifiedApiMarker() {
    }
}
