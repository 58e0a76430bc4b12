/*
 * Tells the room that its page moved to the background when the goBackground command arrives. Only
 * the command code is logged, before the call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the goBackground command.
 */
public class PageBackgroundExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "goBackground";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        logCommand(room, command.what, null, true);
        // No payload is read, so the call happens for every goBackground command.
        room.onPageBackground();
    }
}
