/*
 * Assigns a user id to the RTC item from a Long payload, logging the payload first.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.item;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the setUserId command.
 */
public class SetUserIdExecutor extends BaseCommandExecutor<IInlineRtcItem> {

    @Override
    public String getCommandName() {
        return "setUserId";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcItem item) {
        logCommand(item, command.what, command.obj + "", true);
        // The payload must be a boxed Long. An Integer such as 42 fails instanceof Long and is
        // ignored without any error.
        if (command.obj instanceof Long) {
            item.setUserId((Long) command.obj);
        }
    }
}
