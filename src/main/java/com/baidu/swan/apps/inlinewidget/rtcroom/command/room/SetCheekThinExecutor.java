/*
 * Logs the setCheekThin command and, if its payload is an Integer, hands that value to the room's
 * setCheekThin.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class SetCheekThinExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        // Any other payload type, or null, is dropped silently after logging; the integer is not
        // range-checked before the call.
        if (command.obj instanceof Integer) {
            innerPlayer.setCheekThin((Integer) command.obj);
        }
    }

    @Override
    public String getCommandName() {
        return "setCheekThin";
    }
}
