/*
 * Forwards unPublishLocalStream to the room's unPublishLocalStream after logging, ignoring the
 * payload.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class UnPublishLocalStreamExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        // Unlike the publishLocalStream executor, which logs its payload text, this one logs null.
        logCommand(innerPlayer, command.what, null, true);
        innerPlayer.unPublishLocalStream();
    }

    @Override
    public String getCommandName() {
        return "unPublishLocalStream";
    }
}
