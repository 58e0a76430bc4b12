/*
 * Turns camera auto focus on the room on or off according to a Boolean payload. A null or
 * non-Boolean payload is logged and has no effect.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the enableCameraAutoFocus command.
 */
public class EnableCameraAutoFocusExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "enableCameraAutoFocus";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        logCommand(room, command.what, command.obj + "", true);
        // The check needs a boxed Boolean, so a text or numeric flag such as 1 is ignored rather
        // than converted.
        if (command.obj instanceof Boolean) {
            room.enableCameraAutoFocus((Boolean) command.obj);
        }
    }
}
