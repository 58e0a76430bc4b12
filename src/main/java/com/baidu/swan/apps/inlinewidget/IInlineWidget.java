package com.baidu.swan.apps.inlinewidget;

import com.baidu.swan.apps.inlinewidget.mediaextractor.IMediaExtractor;

public interface IInlineWidget {
    void setStatusCallback(IMediaExtractor.StatusCallback statusCallback);
}
