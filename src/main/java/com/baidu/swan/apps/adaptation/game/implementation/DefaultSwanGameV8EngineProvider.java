/*
 * V8EngineProvider that offers neither a user agent nor an engine: createV8Engine ignores the name
 * and both loading and thread policies and returns null, as getUserAgent does.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.searchbox.v8engine.thread.V8ThreadDelegatePolicy;
import com.baidu.swan.apps.engine.AiBaseV8Engine;
import com.baidu.swan.apps.engine.V8EngineProvider;
import com.baidu.swan.apps.engine.load.V8EngineLoadingPolicy;

public class DefaultSwanGameV8EngineProvider implements V8EngineProvider {
    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public AiBaseV8Engine createV8Engine(String name, V8EngineLoadingPolicy loadingPolicy, V8ThreadDelegatePolicy threadPolicy) {
        return null;
    }
}
