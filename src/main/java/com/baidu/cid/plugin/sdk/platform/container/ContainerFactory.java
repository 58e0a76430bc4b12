/*
 * Maps a plugin type to a new container instance. Only H5 yields a WebContainer; every other type
 * gives null, and callers must check for that.
 */
package com.baidu.cid.plugin.sdk.platform.container;

import com.baidu.cid.plugin.sdk.platform.PluginType;
import com.baidu.cid.plugin.sdk.platform.container.web.WebContainer;

public class ContainerFactory {

    public static IContainer buildInstance(PluginType type) {
        IContainer container = null;
        switch (type) {
            case H5:
                container = new WebContainer();
                break;
            default:
                break;
        }
        return container;
    }
}
