/*
 * Answers a video width query by writing the item's width into the command's return slot and then
 * logging it.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.item;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the getVideoWidth command.
 */
public class GetRtcVideoWidthExecutor extends BaseCommandExecutor<IInlineRtcItem> {

    @Override
    public String getCommandName() {
        return "getVideoWidth";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcItem item) {
        command.ret = item.getVideoWidth();
        // Logging comes after the read, so the message shows the width actually returned.
        logCommand(item, command.what, "Width: " + command.ret, true);
    }
}
