/*
 * Creates the module maps for the two engines. Each call allocates new module objects, one per
 * module name, all built with the given ISwanApiContext, and returns them in a LinkedHashMap.
 * Nothing is cached, so a caller that wants one set per context must keep the map it gets back.
 */
package com.baidu.swan.apps.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mini-app API modules, by module name, for the two script engines: the V8 engine of the app's
 * logic and the web views of its pages. Each call makes a fresh set bound to the given context.
 */
public class SwanApi$$ModulesProvider {

    /**
     * Private, so no instances exist; only the two static factories are used.
     */
    private SwanApi$$ModulesProvider() {
    }

    /**
     * Returns 17 modules; Favorite, Keyboard, Subscription and Utils appear only in this set.
     */
    public static Map<String, Object> getV8ApiModules(ISwanApiContext context) {
        // LinkedHashMap rather than HashMap, so iteration follows the listed alphabetical order; a
        // repeated key would replace the earlier module.
        Map<String, Object> modules = new LinkedHashMap<>();
        // Every module is built with the same context object that was passed to this call.
        modules.put("Account", new SwanApi$$AccountV8Module(context));
        modules.put("Basic", new SwanApi$$BasicV8Module(context));
        modules.put("Bookshelf", new SwanApi$$BookshelfV8Module(context));
        modules.put("Coupon", new SwanApi$$CouponV8Module(context));
        modules.put("Favorite", new SwanApi$$FavoriteV8Module(context));
        modules.put("Interaction", new SwanApi$$InteractionV8Module(context));
        modules.put("Keyboard", new SwanApi$$KeyboardV8Module(context));
        modules.put("Network", new SwanApi$$NetworkV8Module(context));
        modules.put("NewInlineWidget", new SwanApi$$NewInlineWidgetV8Module(context));
        modules.put("Payment", new SwanApi$$PaymentV8Module(context));
        modules.put("Plugin", new SwanApi$$PluginV8Module(context));
        modules.put("Prefetch", new SwanApi$$PrefetchV8Module(context));
        modules.put("Setting", new SwanApi$$SettingV8Module(context));
        modules.put("StatisticEvent", new SwanApi$$StatisticEventV8Module(context));
        modules.put("Storage", new SwanApi$$StorageV8Module(context));
        modules.put("Subscription", new SwanApi$$SubscriptionV8Module(context));
        modules.put("Utils", new SwanApi$$UtilsV8Module(context));
        return modules;
    }

    /**
     * Returns 14 modules; System appears only in this set, and the four V8-only modules are
     * absent.
     */
    public static Map<String, Object> getWebviewApiModules(ISwanApiContext context) {
        // Insertion order is kept here too, and module objects are never shared with the V8 map,
        // even under equal keys.
        Map<String, Object> modules = new LinkedHashMap<>();
        modules.put("Account", new SwanApi$$AccountWebviewModule(context));
        modules.put("Basic", new SwanApi$$BasicWebviewModule(context));
        modules.put("Bookshelf", new SwanApi$$BookshelfWebviewModule(context));
        modules.put("Coupon", new SwanApi$$CouponWebviewModule(context));
        modules.put("Interaction", new SwanApi$$InteractionWebviewModule(context));
        modules.put("Network", new SwanApi$$NetworkWebviewModule(context));
        modules.put("NewInlineWidget", new SwanApi$$NewInlineWidgetWebviewModule(context));
        modules.put("Payment", new SwanApi$$PaymentWebviewModule(context));
        modules.put("Plugin", new SwanApi$$PluginWebviewModule(context));
        modules.put("Prefetch", new SwanApi$$PrefetchWebviewModule(context));
        modules.put("Setting", new SwanApi$$SettingWebviewModule(context));
        modules.put("StatisticEvent", new SwanApi$$StatisticEventWebviewModule(context));
        modules.put("Storage", new SwanApi$$StorageWebviewModule(context));
        modules.put("System", new SwanApi$$SystemWebviewModule(context));
        return modules;
    }
}
