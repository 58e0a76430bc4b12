/*
 * Creates an AiBaseV8Engine from a string with loading and thread-delegate policies, and reports a
 * user agent string.
 */
package com.baidu.swan.apps.engine;

import com.baidu.searchbox.v8engine.thread.V8ThreadDelegatePolicy;
import com.baidu.swan.apps.engine.load.V8EngineLoadingPolicy;

public interface V8EngineProvider {
    AiBaseV8Engine createV8Engine(String text, V8EngineLoadingPolicy v8EngineLoadingPolicy, V8ThreadDelegatePolicy v8ThreadDelegatePolicy);

    String getUserAgent();
}
