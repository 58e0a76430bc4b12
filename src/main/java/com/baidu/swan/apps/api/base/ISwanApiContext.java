/*
 * Context passed to every API module; it exposes a JS container object.
 */
package com.baidu.swan.apps.api.base;

public interface ISwanApiContext {
    Object afB();

    Object getJsContainer();
}
