/*
 * Turns a JSONObject payload with userId and status into a setRemoteAudioPlayState call for that
 * remote user; any other payload, a missing key, or a userId failing RtcUserIdChecker makes no
 * call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.helper.RtcUserIdChecker;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;

/**
 * Rtc Room
 * desc: 设置远端音频是否播放
 */

public class SetRemoteAudioPlayStateExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        if (command.obj instanceof JSONObject) {
            JSONObject passObj = (JSONObject) command.obj;
            if (passObj.has("status") && passObj.has("userId")) {
                // A userId that can't be read as a number becomes -1, and isValidUserId then
                // decides whether it passes.
                long userId = passObj.optLong("userId", -1);
                // A status that isn't a boolean or a "true"/"false" string reads as false rather
                // than being rejected.
                boolean status = passObj.optBoolean("status");
                if (RtcUserIdChecker.isValidUserId(userId)) {
                    innerPlayer.setRemoteAudioPlayState(userId, status);
                }
            }
        }
    }

    @Override
    public String getCommandName() {
        return "setRemoteAudioPlayState";
    }
}
