package com.baidu.swan.apps.adaptation.interfaces;

import android.view.MotionEvent;

/**
 * 由宿主机处理touch事件
 */
public interface ISwanAppTouchEventConsumer {

    /**
     * 是否消费当前触摸事件
     *
     * @param event motion event
     * @param isSwipeForward 是否前向滑动
     * @return 是否消费
     */
    boolean consumeTouchEvent(MotionEvent event, boolean isSwipeForward);
}
