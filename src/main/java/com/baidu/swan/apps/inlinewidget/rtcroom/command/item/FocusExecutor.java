/*
 * Forwards a focus request to an inline RTC item, taking the focus rectangle from the command's
 * JSON payload. A payload of any other type is logged but makes no call.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.item;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import org.json.JSONObject;

/**
 * Exec the onFocus command.
 */
public class FocusExecutor extends BaseCommandExecutor<IInlineRtcItem> {

    @Override
    public String getCommandName() {
        return "onFocus";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcItem item) {
        logCommand(item, command.what, command.obj + "", true);
        if (command.obj instanceof JSONObject) {
            JSONObject data = (JSONObject) command.obj;
            // Missing keys read as 0 through optInt, so a payload of only {focusX: 10} focuses a 0
            // by 0 area at (10, 0). The arguments go in the order width, height, x, y.
            item.focus(data.optInt("focusWidth"),
                    data.optInt("focusHeight"),
                    data.optInt("focusX"),
                    data.optInt("focusY"));
        }
    }
}
