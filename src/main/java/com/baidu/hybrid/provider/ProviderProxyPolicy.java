package com.baidu.hybrid.provider;

/**
 * Chooses the proxy that wraps a provider when it is registered; null leaves it unwrapped.
 */
public interface ProviderProxyPolicy {

    ActionProviderProxy proxy(String provider, ActionProvider related);
}
