// Plain stand-in for the mini-app engine's SwanJSVersionUpdateEvent (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.event;

public class SwanJSVersionUpdateEvent {
    public SwanJSVersionUpdateEvent() {
    }
}
