/*
 * Reads userId and status from a JSONObject payload and calls setRemoteVideoPlayState on the room
 * for that remote user; a payload of another type, a missing key, or a userId refused by
 * RtcUserIdChecker is only logged.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.helper.RtcUserIdChecker;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;

/**
 * Rtc Room
 * desc: 设置远端是否播放视频
 */

public class SetRemoteVideoPlayStateExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        if (command.obj instanceof JSONObject) {
            JSONObject passObj = (JSONObject) command.obj;
            if (passObj.has("status") && passObj.has("userId")) {
                // If userId is present but not numeric, optLong falls back to -1, which then goes
                // through isValidUserId like any other id.
                long userId = passObj.optLong("userId", -1);
                // For example {"userId":7,"status":"yes"} gives status false, because optBoolean
                // returns false for values it can't read as a boolean.
                boolean status = passObj.optBoolean("status");
                if (RtcUserIdChecker.isValidUserId(userId)) {
                    innerPlayer.setRemoteVideoPlayState(userId, status);
                }
            }
        }
    }

    @Override
    public String getCommandName() {
        return "setRemoteVideoPlayState";
    }
}
