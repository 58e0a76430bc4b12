/*
 * Handles the pageScrollUp command by unpacking four integer arguments into the values the input
 * widget needs to scroll the page up. It logs all four values in one message before making the
 * call.
 */
package com.baidu.swan.apps.inlinewidget.input.command;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.input.SwanInlineInputWidget;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class ScrollUpExecutor extends BaseCommandExecutor<SwanInlineInputWidget> {
    @Override
    public String getCommand() {
        return "pageScrollUp";
    }

    @Override
    public void execute(ZeusPlugin.Command command, SwanInlineInputWidget widget) {
        int top = command.arg1;
        // Only arg2 and arg4 go through dp2px; top and keyboardHeight are passed on unchanged.
        int inputHeight = SwanAppUIUtils.dp2px(command.arg2);
        int keyboardHeight = command.arg3;
        int cursorSpacing = SwanAppUIUtils.dp2px(command.arg4);

        String debugMsg = "(top, inputHeight, keyboardHeight, cursorSpacing) "
                + top + ", " + inputHeight + ", " + keyboardHeight + ", " + cursorSpacing;
        logCommand(widget, command.what, debugMsg, false);

        widget.scrollUp(top, inputHeight, keyboardHeight, cursorSpacing);
    }
}
