/*
 * Collects the room's remote users into a JSON object of the form {userList: [...]} and stores it
 * in the command's obj field, replacing the input payload. When no room is available, an empty
 * JSON object without the userList key is returned instead.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomUserInfo;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exec the getRemoteUserList command.
 */
public class GetRemoteUserListExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public String getCommandName() {
        return "getRemoteUserList";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom room) {
        ArrayList<RtcRoomUserInfo> userList = room.getRemoteUserList();
        JSONObject result = new JSONObject();
        JSONArray userListJson = new JSONArray();
        // A null list gives an empty array. Null users, and users whose toJSONObject returns null,
        // are left out, so a list of two with one null gives one entry.
        if (userList != null) {
            for (RtcRoomUserInfo info: userList) {
                JSONObject infoJson = info == null ? null : info.toJSONObject();
                if (infoJson != null) {
                    userListJson.put(infoJson);
                }
            }
        }
        // If put throws, the exception is swallowed and the caller gets an object with no userList
        // key.
        try {
            result.put("userList", userListJson);
        } catch (JSONException e) {
        }
        // The answer travels back in obj, overwriting the incoming payload, not in ret.
        command.obj = result;
        logCommand(room, command.what, command.obj + "", true);
    }

    @Override
    public void executeWithoutTarget(ZeusPlugin.Command command) {
        command.obj = new JSONObject();
    }
}
