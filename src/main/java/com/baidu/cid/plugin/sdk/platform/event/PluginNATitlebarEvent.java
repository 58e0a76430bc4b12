/*
 * Plain public-field holder for a route id, a right-title-click flag and a Context.
 */
package com.baidu.cid.plugin.sdk.platform.event;

import android.content.Context;

public class PluginNATitlebarEvent {
    public int routeId;

    public boolean onRightTitleClick;

    public Context context;

}
