package com.baidu.swan.apps.api.module.network;

public class CloudCacheSwitch {
    public CloudCacheSwitch() {
    }

    public static class State {
        public State() {
        }
    }
}
