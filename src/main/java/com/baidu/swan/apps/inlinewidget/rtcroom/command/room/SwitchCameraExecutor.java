/*
 * Handles switchCamera by logging it and calling the room's switchCamera, which takes no argument,
 * so the command payload is never read.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class SwitchCameraExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        // Null is logged in place of the payload because none is used.
        logCommand(innerPlayer, command.what, null, true);
        innerPlayer.switchCamera();
    }

    @Override
    public String getCommandName() {
        return "switchCamera";
    }
}
