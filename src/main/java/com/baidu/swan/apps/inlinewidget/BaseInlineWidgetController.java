package com.baidu.swan.apps.inlinewidget;

import com.baidu.swan.apps.inlinewidget.mediaextractor.IMediaExtractor;

public class BaseInlineWidgetController<T> {
    public Object commandDispatcher;
    public IInlineWidget inlineWidget;
    public Object pluginCallback;

    public BaseInlineWidgetController() {
    }

    public BaseInlineWidgetController(IMediaExtractor iMediaExtractor) {
    }
}
