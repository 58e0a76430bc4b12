/*
 * Carries one integer event type, which AdVideoImmersiveTipsView dispatches on from the event bus.
 */
package com.baidu.swan.game.ad.maxview;

/**
 * 视频控件状态通信事件
 */
public class AdVideoDetailEvent {

    public int eventType;

    public AdVideoDetailEvent(int eventState) {
        this.eventType = eventState;
    }
}
