/*
 * Forwards setEnlargeEye to the room's setEnlargeEye, passing the payload only when it is an
 * Integer.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class SetEnlargeEyeExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        // The instanceof test guards the cast: without it a String or Double payload would throw
        // ClassCastException, but here it is just logged and skipped.
        if (command.obj instanceof Integer) {
            innerPlayer.setEnlargeEye((Integer) command.obj);
        }
    }

    @Override
    public String getCommandName() {
        return "setEnlargeEye";
    }
}
