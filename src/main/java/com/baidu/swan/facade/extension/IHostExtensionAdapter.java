/*
 * Interface the host implements to supply its extension: a hook called with the scheme dispatcher,
 * and two maps keyed by string, one of modules for the V8 engine and one for the webview.
 */
package com.baidu.swan.facade.extension;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

import java.util.Map;

/**
 * The host's side of the framework's extension: its scheme actions and its API modules.
 */
public interface IHostExtensionAdapter {

    /**
     * Registers the host's actions with the dispatcher.
     */
    void a(UnitedSchemeSwanAppDispatcher dispatcher);

    Map<String, Object> getV8ApiModules(ISwanApiContext context);

    Map<String, Object> getWebviewApiModules(ISwanApiContext context);
}
