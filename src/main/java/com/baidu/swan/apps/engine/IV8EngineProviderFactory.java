/*
 * Marker interface that declares no methods.
 */
package com.baidu.swan.apps.engine;

public interface IV8EngineProviderFactory {
}
