package com.baidu.swan.apps.api.performance;

public class SwanSpecifiedApiMarker {
    public SwanSpecifiedApiMarker() {
    }

    public static SwanSpecifiedApiMarker getInstance() {
        return null;
    }

    public void markEnd(String text) {
    }

    public void markStart(String text) {
    }
}
