// Plain stand-in for the mini-app engine's DefaultV8EngineProviderFactory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.engine.impl;

import com.baidu.swan.apps.engine.IV8EngineProviderFactory;

public class DefaultV8EngineProviderFactory implements IV8EngineProviderFactory {
    public DefaultV8EngineProviderFactory() {
    }
}
