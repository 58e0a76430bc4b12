// Plain stand-in for the mini-app engine's MapResultHandler (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.map;

public class MapResultHandler {
    public MapResultHandler() {
    }
}
