/*
 * Forwards each ActionProvider operation to a wrapped provider, so a subclass can override only
 * the methods it changes while the rest behave as the wrapped provider does. All action state
 * lives in the wrapped provider; the proxy's own inherited maps are left unused by these
 * overrides. ProviderManager.setProvider installs such a proxy when its ProviderProxyPolicy
 * returns one.
 */
package com.baidu.hybrid.provider;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.utils.NoProguard;

import org.json.JSONObject;

/**
 * 用户扩展provider，被代理的provider的实现逻辑改变，但是对外的行为不变
 */
public class ActionProviderProxy extends ActionProvider implements NoProguard {

    /**
     * Target of every forwarded call; if it is null, each forwarded call throws
     * NullPointerException.
     */
    protected final ActionProvider provider;

    public ActionProviderProxy(ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public void addAction(String actionName, BaseAction action) {
        provider.addAction(actionName, action);
    }

    @Override
    public void addAction(String actionName, Class<? extends BaseAction> actionClass) {
        provider.addAction(actionName, actionClass);
    }

    @Override
    public void addAction(String actionName, BaseAction action, String version) {
        provider.addAction(actionName, action, version);
    }

    @Override
    public void setAction(String actionName, BaseAction action) {
        provider.setAction(actionName, action);
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String actionName, JSONObject params, Component component, String funcName) {
        return provider.execSync(container, actionName, params, component, funcName);
    }

    @Override
    public void exec(HybridContainer container, String actionName, JSONObject params, Component component, String funcName,
                     BaseAction.AsyncCallback callback) {
        provider.exec(container, actionName, params, component, funcName, callback);
    }

    @Override
    public BaseAction getAction(String actionName) {
        return provider.getAction(actionName);
    }
}
