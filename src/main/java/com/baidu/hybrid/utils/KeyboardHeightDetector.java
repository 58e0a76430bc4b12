/*
 * Callback taking a new keyboard height together with an orientation value.
 */
package com.baidu.hybrid.utils;

public interface KeyboardHeightDetector {
    public void onKeyboardHeightChanged(int height, int orientation);
}
