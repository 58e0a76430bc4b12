/*
 * Handles the hidekeyboard command: it passes the command's what code to logCommand with no extra
 * message, then asks the inline input widget to hide its custom keyboard.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class HideCustomKeyboardExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {
    @Override
    public String getCommand() {
        return "hidekeyboard";
    }

    @Override
    public void execute(ZeusPlugin.Command command, SwanInlineInputWidget widget) {
        logCommand(widget, command.what, null, false);
        widget.hideCustomKeyboard();
    }
}
