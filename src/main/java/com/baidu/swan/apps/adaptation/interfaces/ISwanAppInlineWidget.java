/*
 * Declares a factory for same-layer rendered components. Each method takes a plugin invoker and a
 * player id and returns one kind of component: video, live video, rtc room, rtc item or media
 * extractor.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.inlinewidget.mediaextractor.IMediaExtractor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.swan.apps.inlinewidget.video.widget.IInlineVideo;
import com.baidu.webkit.sdk.plugin.ZeusPluginFactory;

/**
 * swanApp 同层渲染组件接口
 */
public interface ISwanAppInlineWidget {

    /**
     * createInlineVideo and createLiveInlineVideo share one signature, so callers choose the live
     * variant by the method they call, not by an argument.
     */
    IInlineVideo createInlineVideo(ZeusPluginFactory.Invoker invoker, String playerId);

    IInlineVideo createLiveInlineVideo(ZeusPluginFactory.Invoker invoker, String playerId);

    IInlineRtcRoom createInlineRtcRoom(ZeusPluginFactory.Invoker invoker, String playerId);

    IInlineRtcItem createInlineRtcItem(ZeusPluginFactory.Invoker invoker, String playerId);

    IMediaExtractor createMediaExtractor(ZeusPluginFactory.Invoker invoker, String playerId);

}
