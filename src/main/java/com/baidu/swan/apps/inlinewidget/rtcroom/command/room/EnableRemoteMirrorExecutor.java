/*
 * Turns mirroring of remote video on or off according to a Boolean payload. A null or non-Boolean
 * payload is logged and ignored.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the enableRemoteMirror command.
 */
public class EnableRemoteMirrorExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "enableRemoteMirror";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        logCommand(room, command.what, command.obj + "", true);
        // The check needs a boxed Boolean, so a flag sent as text or as a number is ignored rather
        // than converted.
        if (command.obj instanceof Boolean) {
            room.enableRemoteMirror((Boolean) command.obj);
        }
    }
}
