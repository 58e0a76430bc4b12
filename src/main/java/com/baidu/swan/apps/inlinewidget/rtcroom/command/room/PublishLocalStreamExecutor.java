/*
 * Forwards the publishLocalStream command to the room's publishLocalStream after logging the
 * command and its payload; the payload is not read, so any obj is accepted.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class PublishLocalStreamExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        // The payload is turned into text with + "", so a null obj logs as "null" instead of
        // throwing.
        logCommand(innerPlayer, command.what, command.obj + "", true);
        innerPlayer.publishLocalStream();
    }

    @Override
    public String getCommandName() {
        return "publishLocalStream";
    }
}
