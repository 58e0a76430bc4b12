package com.baidu.browser.core.event;

import android.os.Bundle;

/**
 * 事件监听接口，观察者模式
 * 
 */
public interface IEventObserver {

    /**
     * 事件回调函数
     * 
     * @param state 事件类型
     * @param paras 参数
     */
    void onEvent(int state, Bundle paras);
}
