/*
 * Passes the integer payload of setBeautyBlur to the room's setBeautyBlur, after logging it.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class SetBeautyBlurExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        // Only a boxed Integer is accepted: a Long 5, a Double 5.0 or the String "5" is logged and
        // ignored, and no range check is done here.
        if (command.obj instanceof Integer) {
            innerPlayer.setBeautyBlur((Integer) command.obj);
        }
    }

    @Override
    public String getCommandName() {
        return "setBeautyBlur";
    }
}
