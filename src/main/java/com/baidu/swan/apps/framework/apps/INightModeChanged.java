/*
 * Listener told of a night mode switch, with the new state and a force-UI-change flag.
 */
package com.baidu.swan.apps.framework.apps;

public interface INightModeChanged {

    void onNightModeChanged(boolean forceUIChange, boolean nightMode);
}
