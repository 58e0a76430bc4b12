/*
 * Lets the host register its own scheme actions and supply named API module maps for the V8 engine
 * and the web view, each built for a given ISwanApiContext.
 */
package com.baidu.swan.apps.ioc.interfaces;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

import java.util.Map;

/**
 * What the host adds to the framework: its own scheme actions and the API modules of the two
 * script engines.
 */
public interface ISwanAppExtension {

    /**
     * Registers the host's actions with the dispatcher.
     */
    void a(UnitedSchemeSwanAppDispatcher dispatcher);

    /**
     * Maps module names to the objects exposed to the V8 engine for that context.
     */
    Map<String, Object> getV8ApiModules(ISwanApiContext context);

    /**
     * Same shape as getV8ApiModules, for the web view side.
     */
    Map<String, Object> getWebviewApiModules(ISwanApiContext context);
}
