/*
 * Turns AGC on the room on or off according to a Boolean payload. Any other payload, including
 * null, is logged and ignored.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the enableAgc command.
 */
public class EnableAgcExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "enableAgc";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        logCommand(room, command.what, command.obj + "", true);
        // The check needs a boxed Boolean; the string "true" does not match and makes no call.
        if (command.obj instanceof Boolean) {
            room.enableAgc((Boolean) command.obj);
        }
    }
}
