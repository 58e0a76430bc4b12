/*
 * Releases an inline RTC item on request. The command carries no payload, so only its code is
 * logged, before the call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.item;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the onItemRelease command.
 */
public class ItemReleaseExecutor extends BaseCommandExecutor<IInlineRtcItem> {

    @Override
    public String getCommandName() {
        return "onItemRelease";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcItem item) {
        logCommand(item, command.what, null, true);
        // The log entry is written before release runs, so it appears even if release throws.
        item.release();
    }
}
