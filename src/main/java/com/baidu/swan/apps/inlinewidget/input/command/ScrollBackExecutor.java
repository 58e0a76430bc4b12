/*
 * Handles the pageScrollBack command: it sends its what code to logCommand without a message, then
 * tells the input widget to scroll the page back.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class ScrollBackExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {
    @Override
    public String getCommand() {
        return "pageScrollBack";
    }

    @Override
    public void execute(ZeusPlugin.Command command, SwanInlineInputWidget widget) {
        logCommand(widget, command.what, null, false);
        widget.scrollBack();
    }
}
