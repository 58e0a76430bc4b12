/*
 * Lets a factory give, through name, the kind of plugin it makes, and build one plugin for each
 * page-side invoker it is handed.
 */
package com.baidu.webkit.sdk.plugin;

/**
 * Makes the plugins of one kind for the pages that ask for it by name.
 */
public interface ZeusPluginFactory {

    ZeusPlugin create(Invoker invoker);

    /** The kind of plugin, as pages name it. */
    String name();

    /**
     * The page's side of a plugin: the factory hands it on to the widget it makes.
     */
    interface Invoker {
    }
}
