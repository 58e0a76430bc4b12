package com.baidu.swan.apps.inlinewidget.rtcroom.interfaces;

public interface IInlineRtcItem {
}
