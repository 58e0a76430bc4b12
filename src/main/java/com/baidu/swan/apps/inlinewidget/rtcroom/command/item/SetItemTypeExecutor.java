/*
 * Passes a string item type from the command payload to the RTC item. Payloads that are not
 * strings, and null payloads, are logged and ignored.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.item;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the setItemType command.
 */
public class SetItemTypeExecutor extends BaseCommandExecutor<IInlineRtcItem> {

    @Override
    public String getCommandName() {
        return "setItemType";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcItem item) {
        logCommand(item, command.what, command.obj + "", true);
        // A null payload fails instanceof, so it is logged as the text null and never reaches
        // setItemType.
        if (command.obj instanceof String) {
            item.setItemType((String) command.obj);
        }
    }
}
