package com.baidu.swan.apps.engine.impl;

import com.baidu.swan.apps.engine.IV8EngineProviderFactory;

public class DefaultV8EngineProviderFactory implements IV8EngineProviderFactory {
    public DefaultV8EngineProviderFactory() {
    }
}
