/*
 * Connects the host app to the swan runtime. It registers the host's own scheme actions on the
 * dispatcher passed in. It also returns the API module maps that SwanApi$$ModulesProvider builds
 * for the WebView and V8 contexts.
 */
package com.baidu.newbridge.swan.extension.adapters;

import com.baidu.newbridge.swan.extension.action.info.GetUserDetailInfo;
import com.baidu.newbridge.swan.extension.action.info.GetUserInfoAction;
import com.baidu.newbridge.swan.extension.action.page.ClosePageAction;
import com.baidu.swan.apps.api.SwanApi$$ModulesProvider;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import com.baidu.swan.facade.extension.IHostExtensionAdapter;

import java.util.Map;

/**
 * 描述: swan 作为一个扩展存在与宿主，此apk用于处理与主工程的通信能力
 */
public class DefaultHostExtensionAdapter implements IHostExtensionAdapter {
    /**
     * Each action is built with the same dispatcher it is then registered on, so all three share
     * that dispatcher.
     */
    @Override
    public void a(UnitedSchemeSwanAppDispatcher dispatcher) {
        dispatcher.a(new GetUserInfoAction(dispatcher)); // 获取用户信息
        dispatcher.a(new GetUserDetailInfo(dispatcher)); // 获取用户更多信息

        dispatcher.a(new ClosePageAction(dispatcher)); // 普通关闭页面
    }

    /**
     * Both module getters pass the given API context straight to the provider and return its map
     * unchanged.
     */
    @Override
    public Map<String, Object> getWebviewApiModules(ISwanApiContext iSwanApiContext) {
        return SwanApi$$ModulesProvider.getWebviewApiModules(iSwanApiContext);
    }

    @Override
    public Map<String, Object> getV8ApiModules(ISwanApiContext iSwanApiContext) {
        return SwanApi$$ModulesProvider.getV8ApiModules(iSwanApiContext);
    }
}
