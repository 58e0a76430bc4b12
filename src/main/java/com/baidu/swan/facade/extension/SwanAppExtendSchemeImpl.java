/*
 * Implements the framework's extension interface by forwarding each call, unchanged, to one
 * DefaultHostExtensionAdapter. The maps it returns are the adapter's own objects, passed through
 * as they are.
 */
package com.baidu.swan.facade.extension;

import com.baidu.newbridge.swan.extension.adapters.DefaultHostExtensionAdapter;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppExtension;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

import java.util.Map;

/**
 * The framework's extension point, served by the host's extension adapter.
 */
public class SwanAppExtendSchemeImpl implements ISwanAppExtension {

    /**
     * Created along with this object and never replaced, so all three calls reach the same
     * adapter.
     */
    private final IHostExtensionAdapter hostAdapter = new DefaultHostExtensionAdapter();

    @Override
    public void a(UnitedSchemeSwanAppDispatcher dispatcher) {
        hostAdapter.a(dispatcher);
    }

    @Override
    public Map<String, Object> getV8ApiModules(ISwanApiContext context) {
        return hostAdapter.getV8ApiModules(context);
    }

    @Override
    public Map<String, Object> getWebviewApiModules(ISwanApiContext context) {
        return hostAdapter.getWebviewApiModules(context);
    }
}
