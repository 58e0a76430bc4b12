/*
 * Applies a zoom level to the RTC item from an Integer payload, logging the payload first.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.item;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the onZoom command.
 */
public class ZoomExecutor extends BaseCommandExecutor<IInlineRtcItem> {

    @Override
    public String getCommandName() {
        return "onZoom";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcItem item) {
        logCommand(item, command.what, command.obj + "", true);
        // Only a boxed Integer passes, and the cast then unboxes it. A Double such as 2.5 or a
        // Long is dropped, not truncated.
        if (command.obj instanceof Integer) {
            item.zoom((int) command.obj);
        }
    }
}
