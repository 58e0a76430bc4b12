/*
 * Handles the loadMetadata command for an IMediaExtractor by calling setDataSource with a source
 * and optional headers taken from the payload.
 */
package com.baidu.swan.apps.inlinewidget.mediaextractor.command;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.mediaextractor.IMediaExtractor;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import java.util.Map;

/**
 * Starts extracting the metadata of the media whose path is the command's payload; a payload
 * that is a map carries "src" and the request headers.
 */
public class LoadMetaDataExecutor extends BaseCommandExecutor<IMediaExtractor> {

    @Override
    public String getCommand() {
        return "loadMetadata";
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(ZeusPlugin.Command command, IMediaExtractor widget) {
        // Payloads that are neither a String nor a Map are ignored without a log entry.
        if (command.obj instanceof String) {
            logCommand(widget, command.what, (String) command.obj, false);
            // A plain string carries no headers, so null goes in their place.
            widget.setDataSource((String) command.obj, null);
        } else if (command.obj instanceof Map) {
            Map<String, String> headers = (Map<String, String>) command.obj;
            // Removing src changes the caller's map so only headers remain. For example,
            // {src:a.mp4, Referer:x} gives the source a.mp4 and the headers {Referer:x}, while a
            // map without src passes a null source.
            String src = headers.remove("src");
            logCommand(widget, command.what, src, false);
            widget.setDataSource(src, headers);
        }
    }
}
