/*
 * Handles the onRoomRelease command by logging it and calling release on the room; the command
 * payload is ignored entirely.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class RoomReleaseExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        // Null is logged as the payload, since release takes no argument.
        logCommand(innerPlayer, command.what, null, true);
        innerPlayer.release();
    }

    @Override
    public String getCommandName() {
        return "onRoomRelease";
    }
}
