/*
 * Removes a user from the room by id, but only when the payload is a Long.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the kickOutUser command.
 */
public class KickOutUserExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "kickOutUser";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        Object userId = command.obj;
        if (userId instanceof Long) {
            room.kickOutUser((Long) userId);
        }
        // Logging runs after the call and carries no id. It also runs when a non-Long payload
        // caused the kick to be skipped.
        logCommand(room, command.what, null, true);
    }
}
