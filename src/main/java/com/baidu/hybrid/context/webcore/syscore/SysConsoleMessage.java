/*
 * Adapts the platform ConsoleMessage to IConsoleMessageProxy. Text, source and line number pass
 * straight through, and the message level is turned into a plain integer code.
 */
package com.baidu.hybrid.context.webcore.syscore;

import android.webkit.ConsoleMessage;

import com.baidu.hybrid.context.webcore.IConsoleMessageProxy;

/**
 * 用来暴露给开发者的，replace原有consoleMessage
 *
 */
public class SysConsoleMessage implements IConsoleMessageProxy {

    private ConsoleMessage message;

    public SysConsoleMessage(ConsoleMessage consoleMessage) {
        this.message = consoleMessage;
    }

    @Override
    public String message() {
        return message.message();
    }

    @Override
    public String sourceId() {
        return message.sourceId();
    }

    @Override
    public int lineNumber() {
        return message.lineNumber();
    }

    @Override
    public int messageLevel() {
        // Maps DEBUG to 1, ERROR to 2, LOG to 3 and TIP to 4. Every other level, for example
        // WARNING, falls to 5, so callers cannot tell those apart.
        switch (message.messageLevel()) {
            case DEBUG:
                return 1;
            case ERROR:
                return 2;
            case LOG:
                return 3;
            case TIP:
                return 4;
            default:
                return 5;
        }
    }
}
