/*
 * Base callback for lifecycle events. onEvent drops any event that fails
 * SwanAppLifecycleEvent.isValid, then switches on its type string to one of eight handlers. Each
 * handler is empty by default, so subclasses override only the events they care about. Types match
 * exactly and are case-sensitive, and unknown types are silently ignored.
 */
package com.baidu.swan.api.callbacks;

import com.baidu.swan.api.models.SwanAppLifecycleEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 此类用于响应小程序生命周期事件的回调
 * 由于每种事件的不同处理需求较多，此处拆分成多个方法，可对需要处理的方法进行重写处理
 */
public class SwanLifecycleCallback implements ISwanLifecycleCallback {
    /**
     * 响应当前支持的所有事件，在此进行分发
     */
    @Override
    public void onEvent(SwanAppLifecycleEvent event) {
        // Rejects null events and empty appId or type; without it, a null type would make the
        // string switch throw NullPointerException.
        if(!SwanAppLifecycleEvent.isValid(event)) return;
        // The string switch compares with equals, so "onfullscreen" would fall to default.
        switch (event.type) {
            case "onNightModeChange":
                handleNightModeChange(event);
                break;
            case "onActionBarColorChange":
                handleActionBarColorChange(event);
                break;
            case "onMostScreen":
                handleMostScreen(event);
                break;
            case "onFullScreen":
                handleFullScreen(event);
                break;
            case "onHalfScreen":
                handleHalfScreen(event);
                break;
            case "onScreenClosed":
                handleScreenClosed(event);
                break;
            case "onCloseApp":
                handleCloseApp(event);
                break;
            case "onAppExit":
                handleAppExit(event);
                break;
            // New event types need both a case here and a handler method, or they are dropped.
            default:
                //ignored
                break;
        }
    }

    /**
     * 处理夜间模式变化的方法
     */
    public void handleNightModeChange(SwanAppLifecycleEvent event) {

    }

    /**
     * 处理NA颜色变化的方法
     */
    public void handleActionBarColorChange(SwanAppLifecycleEvent event) {

    }

    /**
     * 处理全面屏的方法
     */
    public void handleMostScreen(SwanAppLifecycleEvent event) {

    }

    /**
     * 处理全屏的方法
     */
    public void handleFullScreen(SwanAppLifecycleEvent event) {

    }

    /**
     * 处理半屏的方法
     */
    public void handleHalfScreen(SwanAppLifecycleEvent event) {


    }

    /**
     * 处理退出半屏的方法
     */
    public void handleScreenClosed(SwanAppLifecycleEvent event) {

    }

    /**
     * 处理关闭小程序的方法
     */
    public void handleCloseApp(SwanAppLifecycleEvent event) {

    }

    /**
     * 处理小程序进程销毁的方法
     */
    public void handleAppExit(SwanAppLifecycleEvent event) {

    }

    /**
     * Source retention means the annotation is discarded at compile time; it declares no members
     * and constrains nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwanEventType {
    }
}
