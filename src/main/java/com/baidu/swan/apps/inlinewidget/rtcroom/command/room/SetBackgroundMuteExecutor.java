/*
 * Turns the setBackgroundMute command into a setBackgroundMute call on the room when its payload
 * is a Boolean.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class SetBackgroundMuteExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        // The log call above runs first, so a non-Boolean or null payload is still logged but then
        // dropped with no call and no error.
        if (command.obj instanceof Boolean) {
            innerPlayer.setBackgroundMute((Boolean) command.obj);
        }
    }

    @Override
    public String getCommandName() {
        return "setBackgroundMute";
    }
}
