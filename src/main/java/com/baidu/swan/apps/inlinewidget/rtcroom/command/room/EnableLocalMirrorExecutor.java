/*
 * Sets the room's local mirror mode from a string payload. Only three mode words are accepted; any
 * other value is discarded after it is logged.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import android.text.TextUtils;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the enableLocalMirror command.
 */
public class EnableLocalMirrorExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "enableLocalMirror";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        logCommand(room, command.what, command.obj + "", true);
        if (command.obj instanceof String) {
            String enableStatus = (String) command.obj;
            // Each accepted branch passes the same string on. Any other text matches no branch and
            // makes no call, since the comparison is case-sensitive, so "Auto" with a capital is
            // dropped.
            if (TextUtils.equals("auto", enableStatus)) {
                room.enableLocalMirror(enableStatus);
            } else if (TextUtils.equals("enable", enableStatus)) {
                room.enableLocalMirror(enableStatus);
            } else if (TextUtils.equals("disable", enableStatus)) {
                room.enableLocalMirror(enableStatus);
            }
        }
    }
}
