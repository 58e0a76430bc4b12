package com.baidu.swan.apps.display;

public class SwanDisplayChangeEvent {
    public SwanDisplayChangeEvent() {
    }

    public static SwanDisplayChangeEvent capture() {
        return null;
    }

    public static SwanDisplayChangeEvent of(SwanDisplayChangeEvent swanDisplayChangeEvent, SwanDisplayChangeEvent swanDisplayChangeEvent2) {
        return null;
    }
}
