// Plain stand-in for the mini-app engine's CloudCacheSwitch (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.network;

public class CloudCacheSwitch {
    public CloudCacheSwitch() {
    }

    public static class State {
        public State() {
        }
    }
}
