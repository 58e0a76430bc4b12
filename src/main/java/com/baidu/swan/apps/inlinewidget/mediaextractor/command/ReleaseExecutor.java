/*
 * Handles the release command by logging it and releasing the extractor.
 */
package com.baidu.swan.apps.inlinewidget.mediaextractor.command;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.mediaextractor.IMediaExtractor;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Releases the media extractor.
 */
public class ReleaseExecutor extends BaseCommandExecutor<IMediaExtractor> {

    @Override
    public String getCommand() {
        return "release";
    }

    @Override
    public void execute(ZeusPlugin.Command command, IMediaExtractor widget) {
        logCommand(widget, command.what, null, false);
        // When the controller holds no widget, the dispatcher calls executeWithoutTarget instead,
        // which does nothing by default, so no release happens.
        widget.release();
    }
}
