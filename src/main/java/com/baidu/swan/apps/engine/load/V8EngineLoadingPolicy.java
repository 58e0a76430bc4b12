package com.baidu.swan.apps.engine.load;

public class V8EngineLoadingPolicy {
    public V8EngineLoadingPolicy() {
    }
}
