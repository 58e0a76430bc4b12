/*
 * Wraps an action provider in a proxy chosen by provider name: "location" and "account" each get
 * their own wrapper. A null provider or any other name gives null, so the caller gets no proxy.
 */
package com.baidu.hybrid.provider.proxy;

import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.ActionProviderProxy;
import com.baidu.hybrid.provider.ProviderProxyPolicy;

/**
 * Action Provider代理类选择策略，将用原始的Provider构造合适的proxy对象
 */
public class DefaultActionProxyPolicy implements ProviderProxyPolicy {

	@Override
	public ActionProviderProxy proxy(String provider, ActionProvider related) {
		// 如果related为空，则返回null 
		if (related == null) return null;
		ActionProviderProxy out = null;
		switch (provider) {
		case "location" : {
			// 对原始的定位Provider进行代理
			out = new RemapNuomiCityCodeLocationProvider(related);
			break;
		}
		case "account": {
			// 代理账号Provider
			out = new DibbleAccountInfoProvider(related);
			break;
		}
		default: break;
		}
		return out;
	}

}
