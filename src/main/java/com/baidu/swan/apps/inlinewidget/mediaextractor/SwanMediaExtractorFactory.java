/*
 * Creates a media extractor controller for each plugin request under the name media_extractor.
 * Each time, it asks the runtime for a new extractor built from the invoker and the name stored at
 * construction.
 */
package com.baidu.swan.apps.inlinewidget.mediaextractor;

import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;
import com.baidu.webkit.sdk.plugin.ZeusPluginFactory;

/**
 * Factory to generate the controller for the media extractor.
 */
public class SwanMediaExtractorFactory implements ZeusPluginFactory {

    /**
     * Passed unchanged to createMediaExtractor on every create call.
     */
    private String extractorName;

    public SwanMediaExtractorFactory(String inlineInputWidgetName) {
        extractorName = inlineInputWidgetName;
    }

    @Override
    public ZeusPlugin create(Invoker invoker) {
        IMediaExtractor inputWidget = SwanAppRuntime
                .getInlineWidget().createMediaExtractor(invoker, extractorName);
        return new SwanMediaExtractorController(inputWidget);
    }

    @Override
    public String name() {
        return "media_extractor";
    }

}
