/*
 * Handles the setVideoHeight command by passing an Integer payload to the room's setVideoHeight.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class VideoHeightDensityExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        // Only a boxed Integer gets through; a Long, Double, String or null payload is logged
        // above and then ignored, and the value is not range-checked here.
        if (command.obj instanceof Integer) {
            innerPlayer.setVideoHeight((Integer) command.obj);
        }
    }

    @Override
    public String getCommandName() {
        return "setVideoHeight";
    }
}
