/*
 * Answers a video height query by writing the item's height into the command's return slot and
 * then logging it.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.item;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the getVideoHeight command.
 */
public class GetRtcVideoHeightExecutor extends BaseCommandExecutor<IInlineRtcItem> {

    @Override
    public String getCommandName() {
        return "getVideoHeight";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcItem item) {
        command.ret = item.getVideoHeight();
        // Logging comes after the read, so the message shows the value the caller gets back.
        logCommand(item, command.what, "Height: " + command.ret, true);
    }
}
