/*
 * Maps the setBitrate command to the room's setBitrate, passing the payload when it is an Integer.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class VideoMaxBitrateExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        // The same number is logged first as text, so 800 logs as "800"; a non-Integer payload
        // stops here with no call.
        if (command.obj instanceof Integer) {
            innerPlayer.setBitrate((Integer) command.obj);
        }
    }

    @Override
    public String getCommandName() {
        return "setBitrate";
    }
}
