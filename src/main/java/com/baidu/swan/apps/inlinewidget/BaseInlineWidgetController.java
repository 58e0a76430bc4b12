/*
 * Bridges a page's plugin commands to one inline widget. sendCommand hands each command and the
 * current widget to commandDispatcher, and the page's callback is stored for subclasses to answer
 * through.
 */
package com.baidu.swan.apps.inlinewidget;

import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * The plugin a page talks to for one inline widget: commands from the page go to the executors
 * registered with commandDispatcher, results go back through pluginCallback.
 */
public abstract class BaseInlineWidgetController<T extends IInlineWidget> implements ZeusPlugin {

    protected T inlineWidget;
    protected ZeusPlugin.Callback pluginCallback;
    /**
     * Starts empty, so until a subclass adds executors every command is dropped and dispatch
     * returns false.
     */
    protected InlineCommandDispatcher<T> commandDispatcher = new InlineCommandDispatcher<>();

    public BaseInlineWidgetController(T widget) {
        this.inlineWidget = widget;
    }

    @Override
    public void sendCommand(ZeusPlugin.Command command) {
        // A null inlineWidget routes the command to executeWithoutTarget, and the dispatch result
        // is discarded.
        commandDispatcher.dispatch(command, inlineWidget);
    }

    @Override
    public void setCallback(ZeusPlugin.Callback callback) {
        // Each call replaces the earlier callback; nothing in this class invokes it.
        this.pluginCallback = callback;
    }
}
