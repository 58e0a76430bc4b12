/*
 * Handles the releasekeyboard command by passing its what code to logCommand with no extra message
 * and then calling release on the inline input widget.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class ReleaseKeyboardExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {

    @Override
    public String getCommand() {
        return "releasekeyboard";
    }

    @Override
    public void execute(ZeusPlugin.Command command, SwanInlineInputWidget widget) {
        logCommand(widget, command.what, null, false);
        widget.release();
    }
}
