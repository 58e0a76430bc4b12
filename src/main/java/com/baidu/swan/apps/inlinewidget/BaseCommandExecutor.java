package com.baidu.swan.apps.inlinewidget;

import com.baidu.webkit.sdk.plugin.ZeusPlugin;

public class BaseCommandExecutor<T> {
    public BaseCommandExecutor() {
    }

    public void execute(ZeusPlugin.Command command, T t) {
    }

    public void executeCommand(ZeusPlugin.Command command, T t) {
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
