package com.baidu.swan.apps.inlinewidget;

import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class BaseCommandExecutor<T> {
    public BaseCommandExecutor() {
    }

    public void execute(ZeusPlugin.Command command, SwanInlineInputWidget swanInlineInputWidget) {
    }

    public void executeCommand(ZeusPlugin.Command command, IInlineRtcRoom iInlineRtcRoom) {
    }

    public void executeWithoutTarget(ZeusPlugin.Command command) {
    }

    public String getCommand() {
        return null;
    }

    public String getCommandName() {
        return null;
    }

    public void logCommand(Object obj, String text, String text2, boolean flag) {
    }
}
