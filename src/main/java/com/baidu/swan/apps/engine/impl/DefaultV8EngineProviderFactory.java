package com.baidu.swan.apps.engine.impl;

public class DefaultV8EngineProviderFactory {
    public DefaultV8EngineProviderFactory() {
    }
}
