/*
 * Callback through which implementers receive changes in a window's focus, with true when the
 * window gains focus.
 */
package com.baidu.hybrid.utils;

public interface WindowFocusInterceptor {
    /**
     * 窗口焦点变化
     */

    void onWindowFocusChanged(boolean hasFocus);

}
