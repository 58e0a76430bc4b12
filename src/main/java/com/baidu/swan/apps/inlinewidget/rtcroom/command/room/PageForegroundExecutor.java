/*
 * Tells the room that its page returned to the foreground when the goForeground command arrives.
 * Only the command code is logged, before the call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the goForeground command.
 */
public class PageForegroundExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "goForeground";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        logCommand(room, command.what, null, true);
        // No payload is read, so the call happens for every goForeground command.
        room.onPageForeground();
    }
}
