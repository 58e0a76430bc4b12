/*
 * Turns the room's microphone on or off according to a Boolean payload. A null or non-Boolean
 * payload is logged and makes no call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the enableMicPhone command.
 */
public class EnableMicPhoneExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "enableMicPhone";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        logCommand(room, command.what, command.obj + "", true);
        // The check needs a boxed Boolean, so a flag sent as the number 0 or 1 is ignored.
        if (command.obj instanceof Boolean) {
            room.enableMicPhone((Boolean) command.obj);
        }
    }
}
