package com.baidu.swan.apps.engine;

public interface V8EngineProvider {
}
