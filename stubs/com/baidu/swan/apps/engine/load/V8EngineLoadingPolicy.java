// Plain stand-in for the mini-app engine's V8EngineLoadingPolicy (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.engine.load;

public class V8EngineLoadingPolicy {
    public V8EngineLoadingPolicy() {
    }
}
