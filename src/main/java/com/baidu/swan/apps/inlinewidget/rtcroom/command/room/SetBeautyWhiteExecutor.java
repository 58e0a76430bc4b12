/*
 * Forwards setBeautyWhite with its integer payload to the room's setBeautyWhite after logging the
 * command.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class SetBeautyWhiteExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        // Payloads that are not Integer, including null, end here with no call; an Integer such as
        // 80 is passed through unchanged, with no clamping in this class.
        if (command.obj instanceof Integer) {
            innerPlayer.setBeautyWhite((Integer) command.obj);
        }
    }

    @Override
    public String getCommandName() {
        return "setBeautyWhite";
    }
}
