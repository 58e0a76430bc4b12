/*
 * Handles the showsoftkeyboard command by opening the widget's custom keyboard with the type given
 * in arg1, which is also added to the log message.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class ShowCustomKeyboardExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {

    @Override
    public String getCommand() {
        return "showsoftkeyboard";
    }

    @Override
    public void execute(ZeusPlugin.Command command, SwanInlineInputWidget widget) {
        // arg1 is forwarded as is, with no range check here.
        int keyboardType = command.arg1;

        logCommand(widget, command.what, "Type:" + keyboardType, false);

        widget.showCustomKeyboard(keyboardType);
    }
}
