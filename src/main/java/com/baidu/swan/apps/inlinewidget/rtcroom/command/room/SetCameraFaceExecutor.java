/*
 * Maps the setCameraFace string payload to a boolean front-camera flag and passes it to the room's
 * setCameraFace.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import android.text.TextUtils;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Rtc Room 的命令指令转发者
 */
public class SetCameraFaceExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    @Override
    public void execute(ZeusPlugin.Command command, IInlineRtcRoom innerPlayer) {
        logCommand(innerPlayer, command.what, command.obj + "", true);
        // A non-String payload is logged above but otherwise ignored.
        if (command.obj instanceof String) {
            String cameraFace = (String) command.obj;
            // Matching is exact and case-sensitive: "back" gives false, "front" gives true, and
            // any other string, such as "Front" or "rear", makes no call.
            if (TextUtils.equals(cameraFace, "back")) {
                innerPlayer.setCameraFace(false);
            } else if (TextUtils.equals(cameraFace, "front")) {
                innerPlayer.setCameraFace(true);
            }
        }
    }

    @Override
    public String getCommandName() {
        return "setCameraFace";
    }
}
