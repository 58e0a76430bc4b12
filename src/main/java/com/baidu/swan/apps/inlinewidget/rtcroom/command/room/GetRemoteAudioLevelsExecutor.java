/*
 * Collects the room's remote audio levels into a JSON object of the form {audioLevels: [...]} and
 * stores it in the command's obj field, replacing the input payload. When no room is available, an
 * empty JSON object without the audioLevels key is returned instead.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomAudioLevel;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exec the getRemoteAudioLevels command.
 */
public class GetRemoteAudioLevelsExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "getRemoteAudioLevels";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        ArrayList<RtcRoomAudioLevel> audioLevels = room.getRemoteAudioLevels();
        JSONObject result = new JSONObject();
        JSONArray audioLevelsJson = new JSONArray();
        // A null list gives an empty array. Null entries, and entries whose toJSONObject returns
        // null, are skipped, so three levels with one null give an array of two.
        if (audioLevels != null) {
            for (RtcRoomAudioLevel audioLevel: audioLevels) {
                JSONObject audioLevelJson = audioLevel == null ? null : audioLevel.toJSONObject();
                if (audioLevelJson != null) {
                    audioLevelsJson.put(audioLevelJson);
                }
            }
        }
        // If put throws, the exception is swallowed and the caller receives an object with no
        // audioLevels key.
        try {
            result.put("audioLevels", audioLevelsJson);
        } catch (JSONException e) {
        }
        // The result goes into obj rather than ret, so the incoming payload is overwritten by the
        // answer.
        command.obj = result;
        logCommand(room, command.what, command.obj + "", true);
    }

    @Override
    public void executeWithoutTarget(ZeusPlugin.Command command) {
        command.obj = new JSONObject();
    }
}
