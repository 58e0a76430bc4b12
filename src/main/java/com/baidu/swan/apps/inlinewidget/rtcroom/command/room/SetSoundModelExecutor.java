/*
 * Passes the setSoundModel string payload to the room's setSoundModel, but only for the two values
 * the branches accept.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import android.text.TextUtils;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class SetSoundModelExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        if (command.obj instanceof String) {
            String soundModel = (String) command.obj;
            // Both branches pass the same string and together act as an allow list: "ear" and
            // "speaker" reach the room, while other strings or a non-String payload are only
            // logged.
            if (TextUtils.equals(soundModel, "ear")) {
                innerPlayer.setSoundModel(soundModel);
            } else if (TextUtils.equals(soundModel, "speaker")) {
                innerPlayer.setSoundModel(soundModel);
            }
        }
    }

    @Override
    public String getCommandName() {
        return "setSoundModel";
    }
}
