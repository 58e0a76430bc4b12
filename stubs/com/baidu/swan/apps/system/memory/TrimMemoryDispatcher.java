// Plain stand-in for the mini-app engine's TrimMemoryDispatcher (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.system.memory;

public class TrimMemoryDispatcher {
    public TrimMemoryDispatcher() {
    }
}
