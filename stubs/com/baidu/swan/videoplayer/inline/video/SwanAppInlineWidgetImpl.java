// Plain stand-in for the mini-app engine's SwanAppInlineWidgetImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.videoplayer.inline.video;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppInlineWidget;
import com.baidu.swan.apps.inlinewidget.mediaextractor.IMediaExtractor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.swan.apps.inlinewidget.video.widget.IInlineVideo;
import com.baidu.webkit.sdk.plugin.ZeusPluginFactory;

public class SwanAppInlineWidgetImpl implements ISwanAppInlineWidget {
    public SwanAppInlineWidgetImpl() {
    }

    public IInlineRtcItem createInlineRtcItem(ZeusPluginFactory.Invoker invoker, String text) {
        return null;
    }

    public IInlineRtcRoom createInlineRtcRoom(ZeusPluginFactory.Invoker invoker, String text) {
        return null;
    }

    public IInlineVideo createInlineVideo(ZeusPluginFactory.Invoker invoker, String text) {
        return null;
    }

    public IInlineVideo createLiveInlineVideo(ZeusPluginFactory.Invoker invoker, String text) {
        return null;
    }

    public IMediaExtractor createMediaExtractor(ZeusPluginFactory.Invoker invoker, String text) {
        return null;
    }
}
