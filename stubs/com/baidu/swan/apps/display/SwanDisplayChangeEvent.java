// Plain stand-in for the mini-app engine's SwanDisplayChangeEvent (the engine is not rebuilt here): its members do nothing or answer empty.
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
