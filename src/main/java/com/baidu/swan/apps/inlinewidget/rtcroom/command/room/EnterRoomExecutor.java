/*
 * Builds a login model from the enterRoom JSON payload and enters the room only when that model is
 * valid. The outcome is reported as 1 or 0 in the command's return slot. When no target room is
 * available, the same parsing and validation run but no room is entered, so the caller still gets
 * a 1 or 0 answer.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomLoginModel;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;

/**
 * Exec the enterRoom command.
 */
public class EnterRoomExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "enterRoom";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        logCommand(room, command.what, command.obj + "", true);
        if (command.obj instanceof JSONObject) {
            JSONObject data = (JSONObject) command.obj;
            // userId defaults to -1 when absent, and the string fields fall back to optString's
            // default. The model's own isValid decides whether these values can be used.
            RtcRoomLoginModel model = new RtcRoomLoginModel(
                    data.optString("roomName"),
                    data.optLong("userId", -1),
                    data.optString("displayName"),
                    data.optString("rtcAppId"),
                    data.optString("token"));
            boolean success = model.isValid();
            if (success) {
                room.enterRoom(model);
            }
            // The return slot is written only for a JSON payload. For any other payload it keeps
            // whatever value it already held, and that value is what gets logged next.
            command.ret = success ? 1 : 0;
        }
        logCommand(room, command.what, "result: " + command.ret, true);
    }

    @Override
    public void executeWithoutTarget(ZeusPlugin.Command command) {
        // Parses the payload the same way as executeCommand, so both paths give the same 1 or 0
        // for the same input, but no room call is made.
        if (command.obj instanceof JSONObject) {
            JSONObject data = (JSONObject) command.obj;
            RtcRoomLoginModel model = new RtcRoomLoginModel(
                    data.optString("roomName"),
                    data.optLong("userId", -1),
                    data.optString("displayName"),
                    data.optString("rtcAppId"),
                    data.optString("token"));
            boolean success = model.isValid();
            command.ret = success ? 1 : 0;
        }
    }
}
