package com.baidu.swan.videoplayer.inline.video;

public class SwanAppInlineWidgetImpl {
    public SwanAppInlineWidgetImpl() {
    }
}
