/*
 * Reports a new surface size to the RTC item, reading width and height from a JSON payload. Other
 * payloads are only logged.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.item;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;

/**
 * Exec the onSurfaceChanged command.
 */
public class SurfaceChangedExecutor extends BaseCommandExecutor<IInlineRtcItem> {

    @Override
    public String getCommandName() {
        return "onSurfaceChanged";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcItem item) {
        logCommand(item, command.what, command.obj + "", true);
        if (command.obj instanceof JSONObject) {
            JSONObject data = (JSONObject) command.obj;
            // Absent keys read as 0 through optInt, so a payload of {width: 720} becomes
            // onSurfaceChanged(720, 0).
            item.onSurfaceChanged(data.optInt("width"),
                    data.optInt("height"));
        }
    }
}
