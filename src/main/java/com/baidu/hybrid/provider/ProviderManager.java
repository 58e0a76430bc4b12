/*
 * Process-wide registry that maps service names to ActionProviders, the level above
 * ActionProvider's map of action names. init creates the singleton, stores the proxy policy,
 * registers the built-in provider classes and flushes the providers queued through
 * addCustomerProvider before init. Classes are instantiated lazily in getProvider and stored
 * through setProvider, where the ProviderProxyPolicy may wrap them in an ActionProviderProxy.
 * instance() returns null until init has run, so init must come first.
 */
package com.baidu.hybrid.provider;

import com.baidu.hybrid.provider.cardprovider.CardProvider;
import com.baidu.hybrid.provider.device.DeviceProvider;
import com.baidu.hybrid.provider.env.EnvProvider;
import com.baidu.hybrid.provider.hardware.HardWareProvider;
import com.baidu.hybrid.provider.http.HttpProvider;
import com.baidu.hybrid.provider.localstorage.LocalStorageprovider;
import com.baidu.hybrid.provider.monitor.MonitorProvider;
import com.baidu.hybrid.provider.page.PageProvider;
import com.baidu.hybrid.provider.prehttp2.PreHttpProvider;
import com.baidu.hybrid.provider.statistic.StatisticProvider;
import com.baidu.hybrid.provider.ui.UIProvider;
import com.baidu.hybrid.utils.NoProguard;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 按服务名管理provider，通过类注册的provider在首次获取时才实例化
 *
 */
public class ProviderManager implements NoProguard {


    /**
     * Null until init; it is neither volatile nor guarded by a lock.
     */
    private static ProviderManager instance;

    /**
     * Static holding area for custom providers registered before init; addCustomerPro empties it.
     */
    private static HashMap<String, Class<? extends ActionProvider>> customerProMap;

    private HashMap<String, ActionProvider> providerMap = new HashMap<String, ActionProvider>();
    private HashMap<String, Class<? extends ActionProvider>> providerClassMap = new HashMap<String, Class<? extends ActionProvider>>();

    private ProviderProxyPolicy proxyPolicy;

    /**
     * Keeps any map already filled by addCustomerProvider and creates one only when none exists.
     */
    private ProviderManager() {
        // 保留init之前登记的自定义provider
        if (customerProMap == null) {
            customerProMap = new HashMap<String, Class<? extends ActionProvider>>();
        }
    }

    public static ProviderManager instance() {
        return instance;
    }

    public ActionProvider getProvider(String serviceName) {
        ActionProvider provider = providerMap.get(serviceName);
        if (provider == null) {
            try {
                if (providerClassMap.containsKey(serviceName)) {
                    Class<? extends ActionProvider> providerClass = providerClassMap.get(serviceName);
                    provider = providerClass.newInstance();
                    setProvider(serviceName, provider);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reads the map again so the caller gets the possibly proxied provider that setProvider
        // stored; null when the name is unknown or newInstance failed.
        return providerMap.get(serviceName);
    }

    /**
     * 对外开放一个单独添加action的口子
     *
     * @param serviceName
     * @param actionName
     * @param action
     */
    public void setAction(String serviceName, String actionName, BaseAction action) {
        if (serviceName != null && actionName != null && action != null) {
            ActionProvider provider = getProvider(serviceName);
            // An unknown service gets a plain ActionProvider, stored through setProvider so the
            // policy may wrap it; the action is then set on this unwrapped instance, which a
            // forwarding proxy delegates to.
            if (provider == null) {
                provider = new ActionProvider();
                setProvider(serviceName, provider);
            }
            provider.setAction(actionName, action);
        }
    }

    public void setProvider(String serviceName, Class<? extends ActionProvider> providerClass) {
        // Replaces any earlier class for the name and drops the cached instance, so the next
        // getProvider builds a new one.
        providerClassMap.put(serviceName, providerClass);
        providerMap.remove(serviceName);
    }

    public void setProvider(String serviceName, ActionProvider provider) {
        if (provider != null) {
            // A null provider is ignored; a policy that returns null keeps the provider unwrapped.
            if (proxyPolicy != null) {
                ActionProviderProxy proxy = proxyPolicy.proxy(serviceName, provider);
                if (proxy != null) {
                    provider = proxy;
                }
            }
            providerMap.put(serviceName, provider);
        }
    }

    /**
     * The parameter shadows the field; the loop reads the argument map and skips null keys and
     * null values.
     */
    public void setProvider(HashMap<String, ActionProvider> providerMap) {
        if (providerMap != null) {
            Iterator<String> iterator = providerMap.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (name != null && providerMap.get(name) != null) {
                    setProvider(name, providerMap.get(name));
                }
            }
        }
    }

    public  static void init(ProviderProxyPolicy proxyPolicy) {
        // A repeated init reuses the instance, replaces the policy and registers the built-in
        // classes again, which drops any cached instances for those names.
        if (instance == null){
            instance = new ProviderManager();
        }
        // Class registrations do not consult the policy; it takes effect when getProvider
        // instantiates a class.
        instance.proxyPolicy = proxyPolicy;
        // 注册内置provider
        instance.setProvider("page", PageProvider.class);
        instance.setProvider("env", EnvProvider.class);
        instance.setProvider("hardware", HardWareProvider.class);
        instance.setProvider("http", HttpProvider.class);
        instance.setProvider("localStorage", LocalStorageprovider.class);
        instance.setProvider("utils", StatisticProvider.class);
        instance.setProvider("ui", UIProvider.class);
        instance.setProvider("device", DeviceProvider.class);
        instance.setProvider("card", CardProvider.class);
        instance.setProvider("monitor", MonitorProvider.class);
        // 预渲染网络请求
        instance.setProvider("prehttp2", PreHttpProvider.class);
        // 自定义端侧Provider
        addCustomerPro(instance);
    }

    private static void addCustomerPro(ProviderManager pm) {
        if (customerProMap != null && customerProMap.size() != 0) {
            Iterator<String> iterator = customerProMap.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (name != null && customerProMap.get(name) != null) {
                    pm.setProvider(name, customerProMap.get(name));
                }
            }
            // Clearing after the flush keeps a later init from registering these classes again.
            customerProMap.clear();
        }
    }

    /**
     * 注册端侧自定义的服务，String为端侧Provider名称，Class为端侧服务类型；
     * 在init之前调用时先暂存，init时再注册
     */
    public static void addCustomerProvider(String serviceName, Class<? extends ActionProvider> providerClass) {
        // Before init the class is queued for init to register; afterwards it is registered at
        // once.
        if (instance == null) {
            if (customerProMap == null) {
                customerProMap = new HashMap<String, Class<? extends ActionProvider>>();
            }
            customerProMap.put(serviceName, providerClass);
        } else {
            instance.setProvider(serviceName, providerClass);
        }
    }
}
